/*
 * Fills a Jasper report from the rows of one SQL query, exports it to PDF and opens the file.
 * createReport runs the query through Consultar, which also records that query's column names.
 * tableDefault turns the stored row list into a string table model under those names. The template
 * is read from the JR subfolder of the base path, and the PDF is written to its "Mis Informes"
 * subfolder.
 */
package nornefen;

import conexion.Consultar;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class Reporte {

    private final String path;
    private List list;
    private String msj;
    private String sqlQuery;
    private final Consultar consultar;
    private final String fileName_in;
    private final String fileName_out;
    private final HashMap parametros;
    private final String modulo;

    public Reporte(Consultar consultar, String pathReport, String modulo, String fileName_in, String fileName_out, HashMap parametros) {
        this.path = pathReport;
        this.modulo = modulo;
        this.fileName_in = fileName_in;
        this.fileName_out = fileName_out;
        this.consultar = consultar;
        this.parametros = parametros;
    }

    /**
     * The list is null when the connection fails and empty when no rows match; in both cases
     * nothing is filled or exported. getLastColums is read after sqlSelect so the column names
     * belong to this query.
     */
    public void createReport(String sqlQuery) throws JRException, IOException {
        this.sqlQuery = sqlQuery;
        list=consultar.sqlSelect(sqlQuery);
        if(list!=null && !list.isEmpty()){
            Path pathIn=Paths.get(path, "JR");
            Path pathOut=Paths.get(path, "Mis Informes");
            JRTableModelDataSource jrTab = new JRTableModelDataSource(tableDefault(consultar.getLastColums()));
            // The caller's parameter map goes to Jasper as the report parameters, alongside the
            // table data source.
            JasperPrint jasperPrint = JasperFillManager.fillReport(pathIn+File.separator+fileName_in, parametros, jrTab);
            JasperExportManager.exportReportToPdfFile(jasperPrint, pathOut+File.separator+fileName_out);
            File f = new File(pathOut+File.separator+fileName_out);
            Desktop.getDesktop().open(f);
        }else{
            System.out.println("No hay datos");
        }
    }

    /**
     * Reads the list field, so it only works after createReport has stored the rows. Each cell
     * becomes a String: null becomes an empty string, a GregorianCalendar is formatted as
     * dd/MM/yyyy, and any other value uses toString, so an Integer 42 becomes "42".
     */
    private DefaultTableModel tableDefault(String[] colsName) {
        String[][] data=new String[list.size()][colsName.length];
        Object[] filas=list.toArray();
        for (int fil = 0; fil < filas.length; fil++) {
            ArrayList fila=(ArrayList)filas[fil];
            for (int col = 0; col < fila.size(); col++) {
                if(fila.get(col) instanceof String){
                    data[fil][col] = (String) fila.get(col);
                }else if(fila.get(col)==null){
                    data[fil][col] = "";
                }else if(fila.get(col) instanceof GregorianCalendar){
                    GregorianCalendar gc = (GregorianCalendar) fila.get(col);
                    data[fil][col]=new SimpleDateFormat("dd/MM/yyyy").format(gc.getTime());
                }else{
                    data[fil][col] = fila.get(col).toString();
                }
            }
        }
        return new DefaultTableModel(data, colsName);
    }
}
