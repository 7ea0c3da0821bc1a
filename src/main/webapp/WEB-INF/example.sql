-- Schema and rows of the example main form (framework.web.example.MainForm).

-- Full-text and phonetic search filters (DataStoreSearch) query with to_tsquery('default', ...).
CREATE TEXT SEARCH CONFIGURATION "default" (COPY = simple);

CREATE TABLE category (
	id integer PRIMARY KEY,
	name varchar(40) NOT NULL
);

INSERT INTO category VALUES (1, 'Ferramentas'), (2, 'Alimentos');

CREATE TABLE item (
	id serial PRIMARY KEY,
	name varchar(60) NOT NULL,
	category_id integer REFERENCES category
);

INSERT INTO item (name, category_id) VALUES ('Martelo', 1), ('Chave de fenda', 1), ('Serrote', 1), ('Café', 2);
