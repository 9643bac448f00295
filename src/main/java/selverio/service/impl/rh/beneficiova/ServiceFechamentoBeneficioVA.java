/*
 * Reads typed attributes out of a CoreRequestContext and hands them to the VA benefit utilities,
 * with one public method per operation. Two methods calculate benefits: a closing over point and
 * payroll periods, or a custom calculation for a given list of collaborators. One method lists
 * benefits for file generation, and one writes the closing file, choosing its layout by the
 * supplier's CNPJ. No state is kept between calls, and each call builds a new utility object.
 */
package selverio.service.impl.rh.beneficiova;

import selverio.model.vo.Empresa;
import selverio.model.vo.FornecedoraTicketAlimentacao;
import selverio.model.vo.GeracaoArquivoVA;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFechamentoBeneficioVA extends CoreService {

    /**
     * Each of these constants holds exactly the name of one public method of this class.
     */
    public static final String PROCESSAR_BENEFICIO_VA = "processarBeneficioVA";
    public static final String BUSCA_PERSONALIZADA_VA = "buscaPersonalizadaVA";
    public static final String GERAR_ARQUIVO_FECHAMENTO_VA = "gerarArquivoFechamentoVA";
    public static final String FIND_BENEFICIOS_GERACAO_VA = "findBeneficiosGeracaoVA";

    /**
     * Attributes are cast without checks, so a missing key passes null on and an attribute of the
     * wrong type throws ClassCastException.
     */
    public Object processarBeneficioVA(CoreRequestContext request) throws ExceptionService {
        Date dataInicioPonto = (Date) request.getAttribute("dataInicioPonto");
        Date dataFinalPonto = (Date) request.getAttribute("dataFinalPonto");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date periodoFolhaInicial = (Date) request.getAttribute("periodoFolhaInicial");
        Date periodoFolhaFinal = (Date) request.getAttribute("periodoFolhaFinal");
        return new UtilityFechamentoBeneficioVA().processarPagamentoBeneficioVA(dataInicioPonto, dataFinalPonto, empresa, periodoFolhaInicial, periodoFolhaFinal);
    }

    /**
     * The request keys differ from the parameter names: inicioApuracao and finalApuracao are the
     * calculation period, and dataInicio and dataFinal are the point period.
     */
    public List buscaPersonalizadaVA(CoreRequestContext request) throws ExceptionService {
        List colaboradores = (List) request.getAttribute("colaboradores");
        Date periodoInicial = (Date) request.getAttribute("inicioApuracao");
        Date periodoFinal = (Date) request.getAttribute("finalApuracao");
        Date periodoInicialPonto = (Date) request.getAttribute("dataInicio");
        Date periodoFinalPonto = (Date) request.getAttribute("dataFinal");
        return new UtilityFechamentoBeneficioVA().calcularBeneficioPersonalizado(colaboradores, periodoInicial, periodoFinal, periodoInicialPonto, periodoFinalPonto);
    }

    public void gerarArquivoFechamentoVA(CoreRequestContext request) throws IOException, ExceptionService {
        File arquivo = (File) request.getAttribute("arquivo");
        GeracaoArquivoVA vo = (GeracaoArquivoVA) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        // The CNPJ goes through ToolString.refina before an exact comparison with a fixed value,
        // and any other CNPJ falls to the VR layout. A null anywhere in the chain from vo to the
        // CNPJ throws NullPointerException.
        if (ToolString.refina(vo.getFornecedorTicket().getPessoa().getComplemento().getCnpj()).equals("47866934000174")) {
            ///Arquivo para fornecedora SA
            if ((vo.getNumeroConvenio() == null) || (vo.getNumeroConvenio().length() < 1)) {
                // Only the SA layout requires an agreement number, and a null or empty one stops
                // generation before the file is written.
                throw new ExceptionService("Informe o numero do Convenio");
            }
            // Unlike the VR layout, SA generation also receives the requesting user.
            new UtilityGeracaoArquivoVASA().geracaoArquivoFechamentoVA(arquivo, vo, usuario);
        } else {
            ///Arquivo para fornecedora VR
            new UtilityGeracaoArquivoVAVR().geracaoArquivoFechamentoVA(arquivo, vo);
        }
    }

    public List findBeneficiosGeracaoVA(CoreRequestContext request) throws ExceptionService {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Date periodo = (Date) request.getAttribute("periodo");
        Short todasEmpresa = (Short) request.getAttribute("todasEmpresas");
        Short tipoArquivo = (Short) request.getAttribute("tipoArquivo");
        Date dataAgendamento = (Date) request.getAttribute("dataAgendamento");
        Short grupo = (Short) request.getAttribute("grupo");
        FornecedoraTicketAlimentacao fornecedora = (FornecedoraTicketAlimentacao) request.getAttribute("fornecedora");
        // The search always goes through the VR utility, whatever supplier is passed, and the
        // supplier is handed on as an argument.
        return new UtilityGeracaoArquivoVAVR().buscarBeneficiosVA(empresa, todasEmpresa, tipoArquivo, periodo, grupo, fornecedora);
    }
}
