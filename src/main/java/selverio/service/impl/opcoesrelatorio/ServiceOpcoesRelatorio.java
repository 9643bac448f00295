/*
 * Builds the parameter map for a Jasper report. It picks header, footer, last-footer, summary and
 * no-data subreports, copies each one to a temporary file, and stores the absolute paths under
 * fixed keys. When the node has report options, their stored subreports and parameters are used.
 * Otherwise portrait or landscape files from the classpath under /reports are used. Temporary
 * files are deleted only when the JVM exits.
 */
package selverio.service.impl.opcoesrelatorio;

import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesRelatorioNodo;
import selverio.model.vo.OpcoesRelatorioNodoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceOpcoesRelatorio extends CoreService {

	public static final String SETAR_PARAMETROS_RELATORIO = "setarParametrosRelatorio";

	public Object setarParametrosRelatorio(CoreRequestContext req) throws ExceptionService {
		try {
			Map param = (Map) req.getAttribute("params");
			Nodo nodo = (Nodo) req.getAttribute("nodo");
			Boolean isPaisagem = (Boolean) req.getAttribute("isPaisagem");
			// A null map is replaced so the caller may omit "params". Otherwise the caller's map
			// is changed in place and returned.
			if (param == null) {
				param = new HashMap();
			}
			String SUBREPORT_CABECALHO;
			String SUBREPORT_RODAPE;
			String SUBREPORT_LAST_RODAPE;
			String SUBREPORT_SUMARIO;
			// Only the branch without node options assigns a no-data subreport. With node options,
			// this initial value is the one stored.
			String SUB_REPORT_NO_DATA = "";
			OpcoesRelatorioNodo rel = null;
			if (nodo != null) {
				// With no node, rel stays null and the default branch below runs.
				rel = CoreDAOFactory.getInstance().getDAOOpcoesRelatorio().getFirstOpRelatorio(nodo);
			}
			if (rel != null) {
				// Each subreport falls back to its portrait classpath default on its own, so the
				// options may override only some of them. isPaisagem is ignored in this branch.
				if (rel.getOpcoesRelatorios() != null && rel.getOpcoesRelatorios().getSubreportCabecalho() != null) {
					// The stored value goes to whichever getSubreport overload matches its type: a
					// String is a classpath resource, and a byte array is raw content.
					SUBREPORT_CABECALHO = getSubreport(rel.getOpcoesRelatorios().getSubreportCabecalho());
				} else {
					SUBREPORT_CABECALHO = getSubreport("/reports/SUB_CABECALHO.jasper");
				}
				if (rel.getOpcoesRelatorios() != null && rel.getOpcoesRelatorios().getSubreportRodape() != null) {
					SUBREPORT_RODAPE = getSubreport(rel.getOpcoesRelatorios().getSubreportRodape());
				} else {
					SUBREPORT_RODAPE = getSubreport("/reports/SUB_RODAPE.jasper");
				}
				if (rel.getOpcoesRelatorios() != null && rel.getOpcoesRelatorios().getSubreportLastRodape() != null) {
					SUBREPORT_LAST_RODAPE = getSubreport(rel.getOpcoesRelatorios().getSubreportLastRodape());
				} else {
					SUBREPORT_LAST_RODAPE = getSubreport("/reports/SUB_LAST_RODAPE.jasper");
				}
				if (rel.getOpcoesRelatorios() != null && rel.getOpcoesRelatorios().getSubreportSumario() != null) {
					SUBREPORT_SUMARIO = getSubreport(rel.getOpcoesRelatorios().getSubreportSumario());
				} else {
					SUBREPORT_SUMARIO = getSubreport("/reports/SUB_SUMARIO.jasper");
				}
				// Node parameters are written after the caller's entries, so a name they share
				// replaces the caller's value. They are written before the subreport keys, so
				// those keys always end up holding the chosen paths.
				if (rel.getOpcoesRelatorioNodoParam() != null) {
					for (OpcoesRelatorioNodoParam op : rel.getOpcoesRelatorioNodoParam()) {
						param.put(op.getParametro(), op.getValorTexto());
					}
				}
			} else {
				// A null flag counts as portrait.
				if (isPaisagem != null && isPaisagem) {
					SUBREPORT_CABECALHO = getSubreport("/reports/SUB_CABECALHO_PAISAGEM.jasper");
					SUBREPORT_RODAPE = getSubreport("/reports/SUB_RODAPE_PAISAGEM.jasper");
					SUBREPORT_LAST_RODAPE = getSubreport("/reports/SUB_LAST_RODAPE_PAISAGEM.jasper");
					SUBREPORT_SUMARIO = getSubreport("/reports/SUB_SUMARIO_PAISAGEM.jasper");
					SUB_REPORT_NO_DATA = getSubreport("/reports/SUB_NO_DATA_PAISAGEM.jasper");
				} else {
					SUBREPORT_CABECALHO = getSubreport("/reports/SUB_CABECALHO.jasper");
					SUBREPORT_RODAPE = getSubreport("/reports/SUB_RODAPE.jasper");
					SUBREPORT_LAST_RODAPE = getSubreport("/reports/SUB_LAST_RODAPE.jasper");
					SUBREPORT_SUMARIO = getSubreport("/reports/SUB_SUMARIO.jasper");
					SUB_REPORT_NO_DATA = getSubreport("/reports/SUB_NO_DATA.jasper");
				}
			}
			// These puts overwrite any entry with the same key, whether it came from the caller or
			// from node parameters.
			param.put("SUBREPORT_CABECALHO", SUBREPORT_CABECALHO);
			param.put("SUBREPORT_RODAPE", SUBREPORT_RODAPE);
			param.put("SUBREPORT_LAST_RODAPE", SUBREPORT_LAST_RODAPE);
			param.put("SUBREPORT_SUMARIO", SUBREPORT_SUMARIO);
			param.put("SUB_REPORT_NO_DATA", SUB_REPORT_NO_DATA);

			return param;
		} catch (IOException ex) {
			// An IOException from either getSubreport overload, such as a temp-file or write
			// failure, is wrapped with a message.
			throw new ExceptionService("Erro ao gerar as opções temporárias do relatório.", ex);
		}

	}

	/**
	 * Copies a classpath resource into a new temporary file and returns its absolute path. The
	 * resource name also serves as the temp-file prefix.
	 */
	private String getSubreport(String name) throws IOException {
		File tmp = File.createTempFile(name, ".jasper");
		try (InputStream in = this.getClass().getResourceAsStream(name);
				FileOutputStream out = new FileOutputStream(tmp)) {
			// Deletion is only registered for JVM shutdown, so each call leaves another file on
			// disk while the process runs.
			tmp.deleteOnExit();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream. Each chunk of up to 1024 bytes is written with its
			// actual length.
			while ((len = in.read(buffer)) > -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		}
		return tmp.getAbsolutePath();
	}

	/**
	 * Writes the given bytes in one call to a new temporary file and returns its absolute path.
	 */
	private String getSubreport(byte[] bytes) throws IOException {
		File tmp = File.createTempFile("subreport", ".jasper");
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			tmp.deleteOnExit();
			out.write(bytes, 0, bytes.length);
			out.flush();
		}
		return tmp.getAbsolutePath();
	}
}
