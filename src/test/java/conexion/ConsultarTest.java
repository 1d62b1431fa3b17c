/*
 * Tests Consultar against a database in a JUnit temporary folder that is new for each test.
 * preparar creates table t with five columns before every test. The folder is passed with a
 * trailing separator. The tests cover plain and parameterised statements, rows read with their
 * column names, failure results, connection handling and the console output of main.
 */
package conexion;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsultarTest {

    @TempDir
    Path dir;
    Consultar c;

    @BeforeEach
    void preparar() {
        c = new Consultar(dir + File.separator);
        assertTrue(c.sql("create table t (n integer, d real, s text, v text, z text)"));
    }

    @Test
    void sqlYSqlSelect() {
        assertTrue(c.sql("insert into t (n, s) values (1, 'uno'), (2, 'dos')"));
        ArrayList filas = c.sqlSelect("select s, n from t order by n");
        assertEquals(List.of(List.of("uno", 1), List.of("dos", 2)), filas);
        assertArrayEquals(new String[]{"s", "n"}, c.getLastColums());
    }

    @Test
    void sqlPreparadoEnlazaCadaTipo() throws Exception {
        List<Connection> abiertas = new ArrayList<>();
        // This subclass records each connection opened through Connection(), reading the
        // connection field. The test can then check that one parameterised call opens exactly one
        // connection and leaves it closed.
        c = new Consultar(dir + File.separator) {
            @Override
            public Boolean Connection() {
                Boolean ok = super.Connection();
                abiertas.add(connection);
                return ok;
            }
        };
        // The empty string and null are both expected back as null. Arrays.asList is used below
        // because List.of rejects null elements.
        assertTrue(c.sql("insert into t values (?, ?, ?, ?, ?)", new Object[]{5, 2.5, "cinco", "", null}));
        assertEquals(1, abiertas.size());
        assertTrue(abiertas.get(0).isClosed());
        assertEquals(List.of(Arrays.asList(5, 2.5, "cinco", null, null)), c.sqlSelect("select * from t"));
    }

    @Test
    void errores() {
        // Failures come back as false or an empty list, not as exceptions, including when the
        // folder does not exist.
        assertFalse(c.sql("insert into no_existe values (1)"));
        assertEquals(List.of(), c.sqlSelect("select * from no_existe"));
        Consultar sinCarpeta = new Consultar(dir.resolve("no_existe") + File.separator);
        assertFalse(sinCarpeta.sql("create table t (n integer)"));
        assertFalse(sinCarpeta.sql("insert into t values (?)", new Object[]{1}));
    }

    @Test
    void conexion() throws Exception {
        // conectar returns a success flag and a message, and the message is empty on success.
        assertArrayEquals(new Object[]{true, ""}, c.conectar());
        assertEquals(false, new Consultar(dir.resolve("no_existe") + File.separator).conectar()[0]);
        c.setDb("otra.db3");
        assertTrue(c.isConexion());
        c.closeConnection();
        assertTrue(Files.exists(dir.resolve("otra.db3")));
    }

    @Test
    void mainConsultaSqliteMaster() {
        PrintStream out = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(salida));
        try {
            Consultar.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(salida.toString().contains("Conexión Correcta"), salida.toString());
        assertTrue(salida.toString().contains("Conexion cerrada"), salida.toString());
    }
}
