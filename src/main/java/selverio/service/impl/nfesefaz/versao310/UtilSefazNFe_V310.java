/*
 * Holds one process-wide NFe 3.10 context for a company and routes each SEFAZ operation through
 * it. getInstance builds the single instance from the first company and user it receives. It
 * caches the UF, IBGE code, environment, billing and relationship options, and the connection
 * configurations for that UF, and later calls return the same instance whatever they pass until
 * clear() resets it. Each public operation except gerarArquivoNFeSemValidade(NotaFiscalPropria)
 * first calls configurarCertificadoNFe. It then creates a per-operation helper and hands it the
 * cached state. The static versao is set during getInstance and read by getConfConexaoNFe in that
 * same setup, so it must be assigned before the connection lookup.
 */
package selverio.service.impl.nfesefaz.versao310;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.Empresa;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
import selverio.model.vo.LoteEventosNFe;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import nfe.constants.NFeConstTipoAmbiente;
import nfe.exception.NFeException;
import nfe.versao310.services.NFeConsRetRecepcaoLote;
import nfe.versao310.services.NFeConsultaCadastro;
import nfe.versao310.services.NFeConsultaDpec;
import nfe.versao310.services.NFeConsultaNFe;
import nfe.versao310.services.NFeConsultaStatusServ;
import nfe.versao310.services.NFeDistribuicaoDFe;
import nfe.versao310.services.NFeDownloadNFe;
import nfe.versao310.services.NFeEnviaDpec;
import nfe.versao310.services.NFeInutilizacao;
import nfe.versao310.services.NFeRecepcao;
import nfe.versao310.services.NFeRecepcaoEventos;

import org.apache.log4j.Logger;

/**
 * Prepara a conexao com sefaz com a versao 3.10
  */
public class UtilSefazNFe_V310{

	private static Logger logger = Logger.getLogger(UtilSefazNFe_V310.class);
	/**
	 * Environment derived from the billing options' tipoAmbiente, passed to every helper.
	 */
	private NFeConstTipoAmbiente tmAmb;
	/**
	 * Connection configurations for the company's UF and NFe version, loaded once in getInstance.
	 * getServidores and most operations read it.
	 */
	private List <ConfConexaoNFeUF> confConexaoCTeUf;
	private int codUF;
	private UnidadeFederativa unidadeFederativa;
	private Usuario usuario;
	/**
	 * Static, so its value outlives clear() and is replaced on the next build.
	 */
	private static String versao;
	private String fileKeystore;
	private static UtilSefazNFe_V310 instance;
	private Empresa empresa;
	private OpcoesFaturamento opcoesFaturamento;
	private OpcoesRelacionamento opcoesRelacionamento;
	
	private UtilSefazNFe_V310(){
	
	}
	 
	/**
	 * Only drops the instance, so the next getInstance rebuilds everything from its own arguments.
	 */
	public static synchronized void clear(){
		instance = null;
	}
	
	/**
	 * Synchronized, so only one thread can build the instance. The arguments are used only while
	 * no instance exists. If a step fails with NFeException, a RuntimeException or
	 * ExceptionService, instance is reset to null so a half-filled object is never returned later.
	 * ExceptionService is turned into a message-less NFeException.
	 */
	public static synchronized UtilSefazNFe_V310 getInstance(Empresa empresa,Usuario usuario) throws NFeException{
		if(instance == null){
			try {			
				instance = new UtilSefazNFe_V310();		
				instance.unidadeFederativa = empresa.getPessoa().getEndereco().getCidade().getUf();
				// If no billing options come back, the next line fails with a
				// NullPointerException, which the RuntimeException branch handles.
				OpcoesFaturamento op =  (OpcoesFaturamento) findOpcoesFaturamento(empresa);
				instance.opcoesFaturamento = op;
				instance.tmAmb = NFeConstTipoAmbiente.fromValue(op.getTipoAmbiente());
				// Must run before getConfConexaoNFe, which filters by this version.
				versao = op.getVersaoNFe().getCodigo();
				instance.usuario = usuario;
				// The IBGE code is parsed as an Integer; a non-numeric value throws
				// NumberFormatException, a RuntimeException that resets the instance.
				instance.codUF = new Integer(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge());			
				// If the UF lookup fails with ExceptionService, this throws an NFeException.
				instance.confConexaoCTeUf = getConfConexaoNFe(instance.unidadeFederativa );
				instance.empresa = empresa;
				instance.opcoesRelacionamento = findOpcoesRelacionamento(empresa);
			} catch (NFeException c){
				instance = null;
				throw c;
			} catch (RuntimeException c){
				instance = null;
				throw c;
			} catch (ExceptionService c){
				instance = null;
				throw new NFeException();
			}			
		}
		return instance;
	}
	
	/**
	 * Looks up connections for the UF passed in rather than using the cached list, while still
	 * sending the company's own codUF.
	 */
	public NFeConsultaStatusServ.EncapsuledMessageRec consultaStatusServico(Short tpAmb, UnidadeFederativa c,TipoEmissaoNFe t) throws NFeException{
		configurarCertificadoNFe();
		return new UtilSefazNFeConsultaStServNFe_V310().verificarStatusServico(getConfConexaoNFe(c),tpAmb, codUF, versao, t);
	}	
		
	/**
	 * Only writes XML, so no certificate setup happens before it.
	 */
	public String gerarArquivoNFeSemValidade(NotaFiscalPropria c)  throws NFeException{
		return  new UtilSefazNFeLoteFatNFe_V310(tmAmb, versao, opcoesFaturamento).writeXMLNFeSemValidade(c, versao);
	}		
	
	public String gerarArquivoLoteEventosSemValidade(LoteEventosNFe c)  throws NFeException{
		configurarCertificadoNFe();
		return  new UtilSefazNFeEventosNFe_V310().writeXMLNFESemValidade(confConexaoCTeUf, tmAmb,codUF, versao,c);
	}	
	
	public NFeDistribuicaoDFe.EncapsuledMessageRec consultaNfeEmitidas(ConsultaNFeDest c)  throws NFeException{
		configurarCertificadoNFe();
		return  new UtilSefazNFeDistribuicaoDFeDestNFe_V310().consultaNFeDest(confConexaoCTeUf, tmAmb, codUF, versao,c);
	}		
	
	/**
	 * Same output as the NotaFiscalPropria variant but for a whole batch, and this one configures
	 * the certificate first.
	 */
	public String gerarArquivoNFeSemValidade(LoteFaturamentoNFe c)  throws NFeException{
		configurarCertificadoNFe();
		return  new UtilSefazNFeLoteFatNFe_V310(tmAmb, versao, opcoesFaturamento).writeXMLNFeSemValidade(c, versao);
	}		
	
	/**
	 * Transmite o lote de notas fiscais eletrônicas.
	 */
	public NFeRecepcao.EncapsuledMessageRec faturarLoteFaturamentoNormaScanSVC(LoteFaturamentoNFe c) throws NFeException{
		// Normal, SCAN or SVC transmission of the batch.
		configurarCertificadoNFe();
		return new UtilSefazNFeLoteFatNFe_V310(tmAmb, versao, opcoesFaturamento).enviaLoteFaturamento(confConexaoCTeUf, codUF, c);
	}
		
	/**
	 * Transmite o lote em contingência DPEC.
	 */
	public NFeEnviaDpec.EncapsuledMessageRec faturarLoteFaturamentoNormaDPEC(LoteFaturamentoNFe c) throws NFeException{
		// DPEC contingency path.
		configurarCertificadoNFe();
		return new UtilSefazNFeLoteFatNFe_V310(tmAmb, versao, opcoesFaturamento).envioContigenciaDPEC(confConexaoCTeUf,codUF, c);
	}
	/**
	 * Transmite o lote em contingência FS-DA.
	 */	
	public NFeRecepcao.EncapsuledMessageRec faturarLoteFaturamentoFSFSDA(LoteFaturamentoNFe c) throws NFeException{
		// FS-DA contingency path.
		configurarCertificadoNFe();
		return new UtilSefazNFeLoteFatNFe_V310(tmAmb, versao, opcoesFaturamento).envioContigenciaFSDA(confConexaoCTeUf, codUF, c);
	}
	
	public NFeRecepcaoEventos.EncapsuledMessageRec enviarLoteEventos(LoteEventosNFe loteEventos, LoteFaturamentoNFe loteFaturamento) throws NFeException{
		configurarCertificadoNFe();
		return new UtilSefazNFeEventosNFe_V310().eventosNFe(confConexaoCTeUf, tmAmb, codUF, versao,loteEventos,loteFaturamento, opcoesFaturamento, opcoesRelacionamento, usuario);
	}	
	
	public NFeConsRetRecepcaoLote.EncapsuledMessageRec consultarLoteFaturamento(LoteFaturamentoNFe c) throws NFeException{
		configurarCertificadoNFe();
		return new UtilSefazNFeConsultaLoteNFe_V310().consultaLoteFaturamento(confConexaoCTeUf, tmAmb, codUF, versao,c,usuario,opcoesFaturamento, opcoesRelacionamento);
	}
	
	public NFeConsultaNFe.EncapsuledMessageRec consultarStatusNFe(NotaFiscalPropria nf) throws NFeException{
		configurarCertificadoNFe();
		return new UtilSefazNFeConsultaNFe_V310().consultaSituacaoNFe(confConexaoCTeUf, tmAmb, codUF, versao, nf, usuario, opcoesFaturamento, opcoesRelacionamento );
	}
	
	public NFeConsultaDpec.EncapsuledMessageRec consultarStatusNFeDepec(NotaFiscalPropria nf) throws NFeException{
		configurarCertificadoNFe();
		// Passes the billing options' cancelled-order status to the DPEC query.
		return new UtilSefazNFeConsultaNFe_V310().consultaSituacaoNFeDpec(confConexaoCTeUf, tmAmb, codUF, versao,nf , opcoesFaturamento.getSituacaoPedidosCanc());
	}	
	
	/**
	 * Registra o pedido de inutilização de numeração de NFe
	 **/
	public NFeInutilizacao.EncapsuledMessageRec inutilizaNumeracaoNFe(InutilizacaoNumeracaoNFe vo) throws NFeException{
		configurarCertificadoNFe();
		// The versao argument is accepted by the helper, and the UF code goes to the message
		// envelope.
		return new UtilSefazNFeInutilizaNFe_V310().inutilizaNumeracaoNFe(confConexaoCTeUf,tmAmb,codUF, versao, vo);
		
	}	
	
	/**
	 * Catches any Throwable, including Errors, and rethrows it as NFeException with the cause's
	 * message appended. The certificate is set up with this instance's certificate options and the
	 * host list from getServidores.
	 */
	private void configurarCertificadoNFe() throws NFeException {
		try {								
			CoreUtilityFactory.getUtilityConfiguracaoCertificado().configuraCertificadoDocEletronicos(this.opcoesFaturamento.getConfiguracaoCertificado(), getServidores());
		} catch (Throwable ex) {
			logger.error(ex.getClass(),ex);
			throw new NFeException("Erro ao configurar os dados referentes ao certificado.\n" + ex.getMessage());
		}
	}
	
	/**
	 * Returns the cached list itself, so changes made through it affect later operations.
	 */
	public List <ConfConexaoNFeUF> getConfConexaoNFeUf() {
		return confConexaoCTeUf;
	}

	/**
	 * Queries the service operation getConfConexaoNFeUFTPAmb with the UF and the static versao. A
	 * null or empty result raises NFeException naming the UF, and ExceptionService is wrapped the
	 * same way with its message appended.
	 */
	@SuppressWarnings("unchecked") 
	private static  List <ConfConexaoNFeUF> getConfConexaoNFe(UnidadeFederativa unidadeFederativa) throws NFeException {						
		try {	

			List<ConfConexaoNFeUF> l = (List<ConfConexaoNFeUF>) CoreServiceFactory.getServiceConfConexaoNFeUF().execute(CoreRequestContext.newInstance().setAttribute("uf",unidadeFederativa).setAttribute("versaoNFe", versao), "getConfConexaoNFeUFTPAmb");
			if (l!= null && !l.isEmpty()){							
				return l;						
			} else {
				throw new NFeException("Nenhum URL de conexão cadastrada para a UF "+ unidadeFederativa.getDescricao()+". Entre em contato com o suporte técnico.");
			}
		} catch (ExceptionService ex) {
			logger.error(ex.getCause(), ex);
			throw new NFeException("Erro ao consultar as URLs de conexão para a UF " + unidadeFederativa.getDescricao() + ".\n" + ex.getMessage());
		}
	}	
	
	/**
	 * Collects each distinct servidor in list order, then always appends the two national hosts.
	 * For example, servers A, A, B give [A, B, nfe.fazenda.gov.br, hom.nfe.fazenda.gov.br], and a
	 * national host already in the list appears twice.
	 */
	private List getServidores() throws NFeException{
		List added = new ArrayList();
		for (ConfConexaoNFeUF c : this.confConexaoCTeUf){
			if (!added.contains(c.getServidor())){
				added.add(c.getServidor());
			}
		}
		added.add("nfe.fazenda.gov.br");
		added.add("hom.nfe.fazenda.gov.br");
		return added;
	}
		
	public String getFileKeystore() {
		return fileKeystore;
	}		
	
	
	/**
	 * Does the same call as inutilizaNumeracaoNFe.
	 */
	public NFeInutilizacao.EncapsuledMessageRec inutilizarNumNFe(InutilizacaoNumeracaoNFe nf) throws NFeException{
		configurarCertificadoNFe();
		return new UtilSefazNFeInutilizaNFe_V310().inutilizaNumeracaoNFe(confConexaoCTeUf, tmAmb, codUF, versao, nf);
	}
	
	
	/**
	 * Sends no connection list; the helper receives the target UF and emission type directly.
	 */
	public NFeConsultaCadastro.EncapsuledMessageRec consultaCadastro(String cpfCnpj,String inscEst,UnidadeFederativa uf,TipoEmissaoNFe tipo) throws NFeException{
		configurarCertificadoNFe();
		return new UtilSefazNFeConsultaCadastro_V310().consultaCadastro(tmAmb, codUF, versao,cpfCnpj,inscEst,uf,tipo);
	}	
	
	/**
	 * Faz o download do XML da NFe.
	 * 
	 * @param chaveNFe chave da NFe
	 * @param cnpj CNPJ do interessado
	 */
	public NFeDownloadNFe.EncapsuledMessageRec downloadXMLNFe(String chaveNFe, String cnpj) throws NFeException{
		configurarCertificadoNFe();
		// Passes the NFe key and the requesting CNPJ along with the cached context.
		return new UtilSefazNFeDownloadNFe_V310().eventosNFe(confConexaoCTeUf, tmAmb, codUF, versao,chaveNFe, cnpj);
	}	
		
	
		
	/**
	 * Fetches the single billing-options record whose empresa matches. It is static because
	 * getInstance calls it before the instance is complete.
	 */
	private static  OpcoesFaturamento findOpcoesFaturamento(Empresa empresa) throws ExceptionService {				
		return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(), "empresa",empresa,0);				 
	}
	
	/**
	 * Same lookup for relationship options; the result is stored as returned.
	 */
	private static OpcoesRelacionamento findOpcoesRelacionamento(Empresa empresa) throws ExceptionService {				
		return (OpcoesRelacionamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesRelacionamentoDAO(), "empresa",empresa,0);				 
	}		

	
}
