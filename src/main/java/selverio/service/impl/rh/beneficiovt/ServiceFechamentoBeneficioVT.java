/*
 * Exposes vale-transporte benefit operations as request handlers, each reading typed attributes
 * from a CoreRequestContext, casting them and passing them to a utility class or DAO. The two
 * calculations and the collaborator lookup return lists built by utility classes, and deletion
 * goes through the DAO factory. File generation picks a writer class from the operator's CNPJ and
 * writes into a File supplied by the caller. Apart from its constants, the class has no fields of
 * its own.
 */
package selverio.service.impl.rh.beneficiovt;

import selverio.model.vo.Empresa;
import selverio.model.vo.FechamentoColaboradorVT;
import selverio.model.vo.GeracaoArquivoVT;
import selverio.model.vo.ImportacaoArquivoValeTransporte;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFechamentoBeneficioVT extends CoreService {

    /**
     * Each constant's value matches the name of one handler method below.
     */
    public static final String CALCULAR_BENEFICIO_VT = "calcularBeneficioVT";
    public static final String BUSCA_PERSONALIZADA_VT = "buscaPersonalizadaVT";
    public static final String EXCLUIR_BENEFICIO_VT = "excluirFechamentoVT";
    public static final String BUSCAR_COLABORADORES_IMPORTACAO_TXT = "buscarColaboradoresImportacaoTxt";
    public static final String GERAR_ARQUIVO_VT = "gerarArquivoVt";    
    
    @SuppressWarnings("unchecked")	
    public List calcularBeneficioVT(CoreRequestContext request) throws ExceptionService {
		Empresa empresa = (Empresa) request.getAttribute("empresa");
		Date inicioApuracao = (Date) request.getAttribute("inicioApuracao");
		Date finalApuracao = (Date) request.getAttribute("finalApuracao");
		Short filtrarEmpresa = (Short) request.getAttribute("filtrarEmpresa");
    	Date dataInicio = (Date) request.getAttribute("dataInicio");
    	Date dataFinal = (Date) request.getAttribute("dataFinal");
    	// Argument order matters here: the company filter flag comes first, and the apuração
    	// window comes before the dataInicio/dataFinal range.
    	return new UtilityFechamentoBeneficioVT().calcularBeneficioVT(filtrarEmpresa, inicioApuracao, finalApuracao, empresa, dataInicio, dataFinal);
    }
    
    @SuppressWarnings("unchecked")
	public List buscaPersonalizadaVT(CoreRequestContext request) throws ExceptionService {
    	List colaboradores = (List) request.getAttribute("colaboradores");
    	Date periodoInicialPonto = (Date) request.getAttribute("inicioApuracao");
    	Date periodoFinalPonto = (Date) request.getAttribute("finalApuracao");    	
    	Date periodoInicial = (Date) request.getAttribute("dataInicio");
    	Date periodoFinal = (Date) request.getAttribute("dataFinal");
		// Unlike calcularBeneficioVT, this passes the dataInicio/dataFinal range first and the
		// apuração window, read into the periodo...Ponto variables, last.
		return new UtilityFechamentoBeneficioVT().calcularBeneficioVTPersonalizado(colaboradores,	periodoInicial, 
				periodoFinal, periodoInicialPonto, periodoFinalPonto);
	}

	public void excluirFechamentoVT(CoreRequestContext request) throws ExceptionDatabase {
		FechamentoColaboradorVT vo = (FechamentoColaboradorVT) request.getAttribute("vo");
		// If "vo" holds any other type, the cast throws ClassCastException before the delete is
		// reached.
		CoreDAOFactory.getInstance().getDAOFechamentoColaboradorVT().delete(vo);
	}

	public List buscarColaboradoresImportacaoTxt(CoreRequestContext r) {
		Date periodo 							= (Date) r.getAttribute("periodo");
		ImportacaoArquivoValeTransporte importacao 	= (ImportacaoArquivoValeTransporte) r.getAttribute("fornecedora");
		// The "fornecedora" key holds an import record; if it is absent, importacao is null and
		// getOperadora throws NullPointerException.
		return new UtilityGeracaoArquivoValeTransporte().getBeneficiosValeTransporte(periodo, importacao.getOperadora());
	}
	
	public void gerarArquivoVt(CoreRequestContext r) throws ExceptionService, IOException {
		File file 		= (File) r.getAttribute("file");
		GeracaoArquivoVT vo = (GeracaoArquivoVT) r.getAttribute("vo");
		// the file layout is chosen by the operator's CNPJ
		String cnpj = ToolString.refina(vo.getImportacao().getOperadora().getComplemento().getCnpj());
		if (cnpj.equalsIgnoreCase("04398505000107")){
			new UtilityGeracaoArquivoVTTransfacil().gerarArquivoVTTransfacil(file, vo);
		}else if (cnpj.equalsIgnoreCase("60498417001049")) {
			new UtilityGeracaoArquivoVTRRb().gerarArquivoVTTransfacil(file, vo);			
		}else
			throw new ExceptionService("Operadora não disponivel para geração do Arquivo");		
	}
}
