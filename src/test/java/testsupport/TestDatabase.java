package testsupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Collectors;

import com.mirario.util.ApplicationContext;

import framework.web.util.BuscaFonetica;

/**
 * The database of the tests, named by the PG* environment variables: appName() sets up the
 * application context of WEB-INF/app.xml ("framework") (a temp config dir with WEB-INF/database.properties) and the schema
 * once per run; a test that writes calls resetData() when done.
 *
 * Schema: category(id, name) and item(id serial, name, name_filter = upper-case name without
 * accents, name_tsv = tsvector of the words and their BuscaFonetica codes, category_id, price
 * numeric, qty integer, code bigint, born date, created timestamp, at_time time), 6 items ordered
 * by id; text search configuration "default"; sessions use datestyle DMY.
 */
public final class TestDatabase {

	private static final String APP = "framework";
	private static String url;
	private static Path dir;

	private TestDatabase() {
	}

	public static synchronized String appName() throws Exception {
		if (url == null) {
			url = "jdbc:postgresql://" + System.getenv("PGHOST") + ":" + System.getenv("PGPORT") + "/"
					+ System.getenv("PGDATABASE") + "?options=-c%20datestyle=ISO,DMY";
			dir = Files.createTempDirectory("framework-test");
			Files.createDirectories(dir.resolve("WEB-INF"));
			Properties p = new Properties();
			p.setProperty("url", url);
			p.setProperty("user", System.getenv("PGUSER"));
			p.setProperty("password", System.getenv().getOrDefault("PGPASSWORD", ""));
			try (var out = Files.newOutputStream(dir.resolve("WEB-INF/database.properties"))) {
				p.store(out, null);
			}
			new ApplicationContext(APP, dir.toString()).initialize();
			resetData();
		}
		return APP;
	}

	/**
	 * The config path that holds WEB-INF/database.properties of the test database.
	 */
	public static String configPath() throws Exception {
		appName();
		return dir.toString();
	}

	public static synchronized void resetData() throws Exception {
		try (Connection c = DriverManager.getConnection(url, System.getenv("PGUSER"),
				System.getenv().getOrDefault("PGPASSWORD", "")); Statement st = c.createStatement()) {
			st.execute("DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_ts_config WHERE cfgname = 'default') THEN "
					+ "CREATE TEXT SEARCH CONFIGURATION \"default\" (COPY = simple); END IF; END $$");
			st.execute("DROP TABLE IF EXISTS item, category");
			st.execute("CREATE TABLE category (id integer PRIMARY KEY, name varchar(40) NOT NULL)");
			st.execute("CREATE TABLE item (id serial PRIMARY KEY, name varchar(60) NOT NULL, name_filter varchar(60), "
					+ "name_tsv tsvector, category_id integer REFERENCES category, price numeric(10,2), qty integer, "
					+ "code bigint, born date, created timestamp, at_time time)");
			st.execute("INSERT INTO category VALUES (1, 'Ferramentas'), (2, 'Alimentos')");
			st.execute("INSERT INTO item (name, category_id, price, qty, code, born, created, at_time) VALUES "
					+ "('Martelo de Aço', 1, 25.90, 10, 7001, '05/01/2024', '05/01/2024 10:30', '10:30'), "
					+ "('Chave de Fenda', 1, 12.50, 30, 7002, '06/01/2024', '06/01/2024 11:00', '11:00'), "
					+ "('Serrote Pequeno', 1, 40.00, 5, 7003, '07/01/2024', '07/01/2024 12:15', '12:15'), "
					+ "('Feijão Preto', 2, 8.75, 100, 8001, '08/02/2024', '08/02/2024 08:00', '08:00'), "
					+ "('Açúcar Cristal', 2, 4.20, 80, 8002, '09/02/2024', '09/02/2024 09:45', '09:45'), "
					+ "('Café Torrado', 2, 15.00, 0, 8003, '10/02/2024', '10/02/2024 17:30', '17:30')");
			st.execute("UPDATE item SET name_filter = translate(upper(name), 'ÁÀÃÂÉÊÍÓÕÔÚÜÇ', 'AAAAEEIOOOUUC')");
			try (ResultSet rs = st.executeQuery("SELECT id, name FROM item");
					PreparedStatement tsv = c.prepareStatement(
							"UPDATE item SET name_tsv = to_tsvector('default', lower(name_filter) || ' ' || ?) WHERE id = ?")) {
				while (rs.next()) {
					tsv.setString(1, Arrays.stream(rs.getString(2).split(" ")).map(BuscaFonetica::soundex)
							.collect(Collectors.joining(" ")));
					tsv.setInt(2, rs.getInt(1));
					tsv.executeUpdate();
				}
			}
		}
	}

}
