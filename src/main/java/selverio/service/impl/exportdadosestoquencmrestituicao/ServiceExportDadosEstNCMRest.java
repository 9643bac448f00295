/*
 * Unpacks the stock query date, the NCM list, the target file and the company from the request and
 * hands them to AuxExportDadosEstNCMRest.export. Nothing is returned, so outcomes reach the caller
 * only through exceptions.
 */
package selverio.service.impl.exportdadosestoquencmrestituicao;

import java.io.File;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceExportDadosEstNCMRest extends CoreService {

	/**
	 * The value is the method name exportarDadosEstNCMEst, which differs from the constant's own
	 * name.
	 */
	public static final String EXPORTAR_DADOS_ESTOQUE_NCM_REST = "exportarDadosEstNCMEst";

	public void exportarDadosEstNCMEst(CoreRequestContext cq) throws ExceptionService {
		Date dataConsulta = (Date) cq.getAttribute("dataConsultaEstoque");
		List ncms = (List) cq.getAttribute("ncms");
		File file = (File) cq.getAttribute("file");
		Empresa emp = (Empresa) cq.getAttribute("empresa");

		new AuxExportDadosEstNCMRest().export(dataConsulta, ncms, file, emp);
	}

}
