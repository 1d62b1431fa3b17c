/*
 * Runs NorneFen.main end to end. preparar fills a temporary folder with a two-row ventas table,
 * the JR and Mis Informes folders, and ventas.jasper, copied from ejemplo/JR under the basedir
 * property. The helper passes the folder, the report file, the output name, the SQL and a JSON
 * parameter object. The tests read the result from Mis Informes.
 */
package nornefen;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import conexion.Consultar;
import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NorneFenTest {

    @TempDir
    Path dir;

    @BeforeEach
    void preparar() throws Exception {
        Consultar c = new Consultar(dir + File.separator);
        assertTrue(c.sql("create table ventas (producto text, cantidad integer)"));
        assertTrue(c.sql("insert into ventas values ('Manzanas', 12), ('Peras', 7)"));
        Files.createDirectories(dir.resolve("JR"));
        Files.createDirectories(dir.resolve("Mis Informes"));
        Files.copy(Paths.get(System.getProperty("basedir"), "ejemplo", "JR", "ventas.jasper"), dir.resolve("JR/ventas.jasper"));
    }

    private void main(String sql, String file_out) {
        NorneFen.main(new String[]{dir + File.separator, dir.toString(), "ventas", "ventas.jasper", file_out, sql, "{\"titulo\":\"Ventas 2026\"}"});
    }

    @Test
    void escribeElPdfYLoAbre() throws Exception {
        // main throws HeadlessException when it opens the finished PDF without a display, so the
        // file has to be written before that. The column wrapped in backslashes must still yield
        // the product names.
        assertThrows(HeadlessException.class, () -> main("select \\producto\\, cantidad from ventas order by cantidad", "ventas.pdf"));
        PdfReader reader = new PdfReader(dir.resolve("Mis Informes/ventas.pdf").toString());
        String texto = new PdfTextExtractor(reader).getTextFromPage(1);
        for (String valor : new String[]{"Ventas 2026", "Peras", "7", "Manzanas", "12"}) {
            assertTrue(texto.contains(valor), valor + " en " + texto);
        }
    }

    @Test
    void sinFilasNoEscribeNada() {
        // With no matching rows, no file is written and main throws nothing.
        main("select producto, cantidad from ventas where cantidad > 100", "vacio.pdf");
        assertFalse(Files.exists(dir.resolve("Mis Informes/vacio.pdf")));
    }
}
