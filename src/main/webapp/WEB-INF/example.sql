-- Schema and rows of the example main form (framework.web.example.MainForm).
CREATE TABLE item (
	id serial PRIMARY KEY,
	name varchar(60) NOT NULL
);

INSERT INTO item (name) VALUES ('Martelo'), ('Chave de fenda'), ('Serrote');
