/*
 * Command-line entry point that builds and opens a PDF report from a SQLite query. main reads
 * seven positional arguments, turns every backslash in the SQL into a double quote, and parses the
 * seventh argument into a parameter map. The constructor then wires a Consultar to a Reporte and
 * runs it, printing fill or I/O errors instead of rethrowing them.
 */
package nornefen;

import conexion.Consultar;

import java.io.IOException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;

public class NorneFen {

    private static String tema;

    Consultar consultar;
    Reporte reporte;

    public NorneFen(String rutaDb, String pathFiles, String modulo, String file_in, String file_out, String sql, HashMap parametros) {
        consultar=new Consultar(rutaDb);
        reporte = new Reporte(consultar, pathFiles, modulo, file_in, file_out, parametros);
        try {
            reporte.createReport(sql);
        } catch (JRException | IOException ex) {
            System.err.println("Error generando el informe: " + ex.getMessage());
        }
    }

    public static void main(String[] args) {
        String rutaDb=args[0];
        String path=args[1];
        String modulo=args[2];
        String file_in=args[3];
        String file_out=args[4];
        String sql=args[5];
        // Each backslash becomes a double quote, so a quoted SQL literal or identifier can be
        // written as \name\ in the argument.
        sql=sql.replace("\\", "\"");
        HashMap<String, String> parametros=new Utils().convertirJsonToHashMap(args[6]);
        new NorneFen(rutaDb, path, modulo, file_in, file_out, sql, parametros);
    }

}
