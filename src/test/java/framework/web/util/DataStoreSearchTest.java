package framework.web.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import framework.web.gui.widget.models.ISearchModel;
import framework.web.gui.widget.models.SearchModel;
import testsupport.TestApplication;
import testsupport.TestDatabase;

class DataStoreSearchTest {

	@BeforeEach
	void setUp() throws Exception {
		TestApplication.start();
		TestDatabase.appName();
	}

	private static SearchModel items() {
		SearchModel model = new SearchModel();
		model.setTableName("item", "id");
		model.setReturnColumn("id", "name");
		return model;
	}

	/** The names of the rows the search holds, in order. */
	private static List<Object> names(DataStoreSearch search, int count) {
		List<Object> names = new ArrayList<>();
		for (int row = 0; row < search.getBeanSet().getRowCount(); row++) {
			names.add(search.getBeanSet().getAny(row, "name"));
		}
		assertEquals(names.size(), count);
		return names;
	}

	/** The rows of one filter on a column of that data type and filter type. */
	private static List<Object> filter(String field, int dataType, byte filterType, String filterColumn, String... texts)
			throws Exception {
		SearchModel model = items();
		model.addColumn(field, dataType, "Coluna", 100, filterType, filterColumn);
		DataStoreSearch search = new DataStoreSearch(model);
		for (String text : texts) {
			search.addFilter(field, text);
		}
		return names(search, search.execute());
	}

	/** Job 22: each filter type turns into SQL that PostgreSQL runs; the set holds the matches. */
	@Test
	void filtersOfEachTypeSelectTheMatchingRows() throws Exception {
		assertEquals(List.of("Martelo de Aço", "Chave de Fenda"), filter("name", 0, ISearchModel.FILTER_BASIC, null, "de"));
		// Two values on one column are alternatives
		assertEquals(List.of("Martelo de Aço", "Serrote Pequeno"),
				filter("name", 0, ISearchModel.FILTER_BASIC, null, "Martelo", "Serrote"));
		// Upper case and no accents, on the model's filter column
		assertEquals(List.of("Açúcar Cristal"), filter("name", 0, ISearchModel.FILTER_INSENSITIVE, "name_filter", "açu"));
		assertEquals(List.of("Feijão Preto"), filter("name", 0, ISearchModel.FILTER_FULLTEXT, "name_tsv", "Feijão, preto"));
		assertEquals(List.of("Serrote Pequeno"),
				filter("name", 0, ISearchModel.FILTER_FONETIC_FULLTEXT, "name_tsv", "Seroti"));
		// No usable word: no row matches
		assertEquals(List.of(), filter("name", 0, ISearchModel.FILTER_FULLTEXT, "name_tsv", ","));
		assertEquals(List.of(), filter("name", 0, ISearchModel.FILTER_FONETIC_FULLTEXT, "name_tsv", "de"));
		assertEquals(List.of("Chave de Fenda"), filter("born", 8, ISearchModel.FILTER_BASIC, null, "06/01/2024"));
		assertEquals(List.of("Chave de Fenda"), filter("qty", 1, ISearchModel.FILTER_BASIC, null, "30"));
		assertEquals(List.of("Café Torrado"), filter("price", 3, ISearchModel.FILTER_BASIC, null, "15.00"));
		// A blank filter is left out: every row comes, a page of 10 when the model gives no size
		assertEquals(6, filter("name", 0, ISearchModel.FILTER_BASIC, null, "  ").size());
	}

	/** Job 22: criteria, joins, distinct and order by; the page size of the model. */
	@Test
	void buildsCriteriaJoinsDistinctAndOrder() throws Exception {
		SearchModel model = new SearchModel();
		model.setTableName("item");
		model.addJoin("JOIN category ON category.id = item.category_id");
		model.setCriteria("item.price > 10");
		model.setDistinct(true);
		model.setOrderBy("category.name");
		model.setReturnColumn("category.id", "category.name");
		model.addColumn("category.name", 0, "Categoria", 100);
		DataStoreSearch search = new DataStoreSearch(model);
		assertEquals(2, search.execute());
		assertEquals("Alimentos", search.getBeanSet().getAny(0, "name"));
		assertEquals("Ferramentas", search.getBeanSet().getAny(1, "name"));
		search.addFilter("category.name", "limen");
		// A field the model does not know is searched upper-case
		search.addFilter("item.name_filter", "Café");
		assertEquals(1, search.execute());

		model = items();
		model.addColumn("name", 0, "Nome", 100);
		model.setPageSize(4);
		search = new DataStoreSearch(model);
		assertEquals(4, search.execute());
	}

	/** Job 22: filter listeners fill the set themselves, with the filters given. */
	@Test
	void filterListenersFillTheSet() throws Exception {
		SearchModel model = items();
		model.addColumn("name", 0, "Nome", 100);
		DataStoreSearch search = new DataStoreSearch(model);
		List<String> seen = new ArrayList<>();
		search.addFilterListener(e -> {
			seen.add(e.getColumnName(0) + "=" + e.getColumnValue(0) + " of " + e.getSearchModel().getTableName());
			try {
				e.getBeanSet().buildBuffer("SELECT id, name FROM item WHERE id = 3");
			} catch (Exception exn) {
				throw new IllegalStateException(exn);
			}
		});
		search.addFilter("name", " qualquer ");
		assertEquals(1, search.execute());
		assertEquals(List.of("name=qualquer of item"), seen);
		assertEquals(List.of("Serrote Pequeno"), names(search, 1));
	}

}
