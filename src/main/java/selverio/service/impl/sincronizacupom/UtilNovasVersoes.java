/*
 * Lists the stored versions of one system from a separate versions database, starting at the
 * caller's current version code, and returns them with a count. getNovasVersoesCupom passes the
 * request's version and system codes to getDadosUltimaVersaoBd. That method opens a connection
 * through openConectionBD, reads each matching VERSOES row into a Versao with its client file as
 * hex text, and commits before the connection closes.
 */
package selverio.service.impl.sincronizacupom;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import selverio.database.mentor.CoreURLDatabaseUtil;
import selverio.properties.LocalProperties;
import selverio.service.impl.sincronizacupom.model.WebResNovasVersoes;
import selverio.service.impl.sincronizacupom.model.WebSolNovasVersoes;

import org.apache.commons.codec.binary.Hex;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;

class UtilNovasVersoes {

    WebResNovasVersoes getNovasVersoesCupom(WebSolNovasVersoes sol)
            throws ClassNotFoundException, SQLException, ExceptionInvalidData {
        WebResNovasVersoes web = new WebResNovasVersoes();
        web.setVersoesCupom(
                getDadosUltimaVersaoBd(
                        sol.getCodigoVersaoAtual(), sol.getCodigoSistema()));
        web.setNrVersoes(web.getVersoesCupom().size());
        return web;
    }

    public static List getDadosUltimaVersaoBd(Integer versao, Integer codigoAplicacao) throws SQLException, ClassNotFoundException, ExceptionInvalidData {

        String urlVersao = CoreURLDatabaseUtil.getURLVersoes();

        try (Connection con = openConectionBD(urlVersao)) {

            String statement = "select CODIGO as CODIGO, descricao as DESCRICAO, data_atualizacao as DATA_ATUALIZACAO, ARQUIVO_CLIENTE as ARQUIVO_CLIENTE from VERSOES v where (v.codigo>=? ) and v.codigo_sistema = ? order by v.codigo";

            PreparedStatement p = con.prepareStatement(statement);
            // The filter is codigo >= versao, so the current version is included: versao 10
            // against rows 9, 10 and 12 yields 10 then 12, in ascending code order. A null
            // argument fails when it is unboxed for setInt.
            p.setInt(1, versao);
            p.setInt(2, codigoAplicacao);
            ResultSet r = p.executeQuery();

            WebResNovasVersoes.Versao h;

            List v = new ArrayList();
            while (r.next()) {
                h = new WebResNovasVersoes.Versao();
                h.setCodigo(r.getInt("CODIGO"));
                h.setDescricao(r.getString("DESCRICAO"));
                h.setData(r.getDate("DATA_ATUALIZACAO"));
                Blob b = r.getBlob("ARQUIVO_CLIENTE");
                if (b != null) {
                    // Blob positions start at 1, so this reads the whole blob. Hex encoding
                    // doubles the size, turning 3 bytes into 6 characters. A null blob leaves the
                    // zip file unset on that Versao.
                    byte[] data = b.getBytes(1, (int) b.length());
                    h.setZipFile(Hex.encodeHexString(data));
                }
                v.add(h);
            }
            // The commit is needed because openConectionBD turns auto-commit off; the
            // try-with-resources block then closes the connection.
            con.commit();
            return v;
        } catch (SQLException erroSql) {
            throw erroSql;
        }
    }

    public static Connection openConectionBD(String url) throws ClassNotFoundException, SQLException, ExceptionInvalidData {
        Class.forName("org.firebirdsql.jdbc.FBDriver");
        Connection con = DriverManager.getConnection(url, LocalProperties.getInstance().getDBUser("SYSDBA"), LocalProperties.getInstance().getDBPass("masterkey"));
        con.setAutoCommit(false);
        return con;
    }
}
