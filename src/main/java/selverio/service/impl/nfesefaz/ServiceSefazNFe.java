/*
 * Sends NF-e operations to the tax authority's web services by reading named attributes from a
 * CoreRequestContext and handing them to a UtilSefazNFe_V400 helper. Every public method follows
 * the same path: cast its inputs out of the request, check that the version code equals "4.00",
 * obtain the helper through getInstance with company, user, group, billing options, certificate
 * settings and financial options, then call one helper operation. The reply either comes back as
 * it is or is copied into an AuxRetornoSefaz. No state is kept between calls, and methods need no
 * particular call order.
 */
package selverio.service.impl.nfesefaz;

import selverio.model.vo.ConfiguracaoCertificado;
import selverio.model.vo.ConsultaNFeDest;
import selverio.model.vo.Empresa;
import selverio.model.vo.Grupo;
import selverio.model.vo.InutilizacaoNumeracaoNFe;
import selverio.model.vo.LoteEventosNFe;
import selverio.model.vo.LoteFaturamentoNFe;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.TipoEmissaoNFe;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Usuario;
import selverio.model.vo.VersaoNFe;
import com.touchcomp.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import nfe.exception.NFeException;
import nfe.model.AuxRetornoSefaz;
import nfe.versao400.services.NFeConsRetRecepcaoLote;
import nfe.versao400.services.NFeConsultaCadastro;
import nfe.versao400.services.NFeConsultaNFe;
import nfe.versao400.services.NFeConsultaStatusServ;
import nfe.versao400.services.NFeDistribuicaoDFe;
import nfe.versao400.services.NFeInutilizacao;
import nfe.versao400.services.NFeRecepcao;
import nfe.versao400.services.NFeRecepcaoEventos;

/**
 * Holds no instance fields, only constants, so nothing carries over from one call to the next;
 * every input must be present in the request passed to each method.
 */
public class ServiceSefazNFe extends CoreService {

    /**
     * Each constant's value is exactly the name of one public method below, so renaming a method
     * means updating the matching string, or callers that select an operation by this text will no
     * longer find it.
     */
    public static final String CONSULTAR_STATUS_SERVICO = "consultarStatusServico";
    public static final String GERAR_XML_SEM_VALIDADE_NF = "gerarXMLSemValidadeNF";
    public static final String GERAR_XML_SEM_VALIDADE_LOTE_FAT = "gerarXMLSemValidadeLoteFat";
    public static final String GERAR_XML_SEM_VALIDADE_LOTE_EVENTOS = "gerarXMLSemValidadeLoteEventos";
    /**
     * The constant name mentions normal, SCAN and SVC, but its value is "faturarLoteFaturamento",
     * the method that calls the helper's faturarLoteFaturamentoNormaScanSVC.
     */
    public static final String FATURAR_LOTE_FATURAMENTO_NORMAL_SCAN_SVC = "faturarLoteFaturamento";
    /**
     * Value matches faturarLoteFaturamentoFSFSDA, which routes to the helper's FS/FSDA submission
     * instead of the normal one.
     */
    public static final String FATURAR_LOTE_FATURAMENTO_FS_FSDA = "faturarLoteFaturamentoFSFSDA";
    public static final String CONSULTAR_LOTE_FATURAMENTO = "consultarLoteFaturamento";
    public static final String CONSULTAR_STATUS_NFE = "consultarStatusNFe";
    public static final String ENVIAR_LOTE_EVENTOS = "enviarLoteEventos";
    public static final String INUTILIZAR_NUM_NFE = "inutilizarNumNFe";
    public static final String CONSULTA_CADASTRO = "consultaCadastro";
    public static final String DOWNLOAD_XML_NFE_DESTINATARIO = "downloadXMLNFeDestinatario";
    public static final String DISTRIBUICAO_NFE_DESTINATARIO = "distribuicaoNFeDest";

    /**
     * Queries service status for an environment, state and emission type, and returns the helper's
     * processed message text; returns an empty string when the version code is anything other than
     * "4.00".
     */
    public Object consultarStatusServico(CoreRequestContext request) throws NFeException, ExceptionCertificado {
        // Cast to Short, so the request must store tipoAmbiente as a Short; an Integer under this
        // key would throw ClassCastException here.
        Short tpAmb = (Short) request.getAttribute("tipoAmbiente");
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
        // Reads key "tipoEmissao", while consultaCadastro reads the emission type from
        // "tipoEmissaoNFe"; callers must fill the key each method expects.
        TipoEmissaoNFe tipoEmissao = (TipoEmissaoNFe) request.getAttribute("tipoEmissao");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
        VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");

        // Exact string match: "4.0" or "4.00 " fail the check. A missing versaoNFe attribute
        // leaves the variable null, and getCodigo then throws NullPointerException before any web
        // call is made.
        if (versaoNFe.getCodigo().equals("4.00")){
            // Argument order for getInstance is fixed: company, user, user group, billing options,
            // certificate configuration, financial options; every method in this class passes them
            // in this same order.
            selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            NFeConsultaStatusServ.EncapsuledMessageRec retorno = utilSefazNFe.consultaStatusServico(tpAmb, uf, tipoEmissao);
            // Only the processed message is returned; the rest of the encapsulated reply is
            // dropped.
            return retorno.getMsgProcessada();
        }
        
        // Returned for any other version code, so callers cannot tell an unsupported version from
        // an empty reply by type alone.
        return "";
    }
    
    /**
     * Produces the XML of a single invoice without sending it; returns null when the version code
     * is not "4.00".
     */
    public String gerarXMLSemValidadeNF(CoreRequestContext request) throws NFeException {
    	NotaFiscalPropria nf = (NotaFiscalPropria) request.getAttribute("notaFiscal");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
    	
        // Unlike consultarStatusServico, this path declares only NFeException, so getInstance and
        // gerarArquivoNFeSemValidade here must not throw ExceptionCertificado as a checked
        // exception.
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            return utilSefazNFe.gerarArquivoNFeSemValidade(nf);
        }
    	
    	return null;
    }
    
    /**
     * Produces XML for a whole billing batch without sending it, using the same helper method name
     * as the single-invoice case.
     */
    public String gerarXMLSemValidadeLoteFat(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	LoteFaturamentoNFe nf = (LoteFaturamentoNFe) request.getAttribute("loteFaturamento");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            // Which gerarArquivoNFeSemValidade overload runs is chosen at compile time from the
            // static type LoteFaturamentoNFe, not from the runtime object.
            return utilSefazNFe.gerarArquivoNFeSemValidade(nf);
        }
        
        return null;
    }
    
    /**
     * Produces XML for an event batch without sending it; reads the batch from key "loteEventos"
     * and returns null for other version codes.
     */
    public String gerarXMLSemValidadeLoteEventos(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	LoteEventosNFe nf = (LoteEventosNFe) request.getAttribute("loteEventos");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            return utilSefazNFe.gerarArquivoLoteEventosSemValidade(nf);
        }
        
        return null;
    }
    
    /**
     * Submits a billing batch through the normal submission path and wraps the reply; the
     * AuxRetornoSefaz is created before the version check, so for other versions it is discarded
     * and null is returned.
     */
    public AuxRetornoSefaz faturarLoteFaturamento(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	LoteFaturamentoNFe lote = (LoteFaturamentoNFe) request.getAttribute("loteFaturamento");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
    	OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
    	ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
    	OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
    	
    	if (versaoNFe.getCodigo().equals("4.00")){
    		selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
    		// Any NFeException or ExceptionCertificado raised while sending propagates out
    		// unchanged; no partial result is returned.
    		NFeRecepcao.EncapsuledMessageRec retorno = utilSefazNFe.faturarLoteFaturamentoNormaScanSVC(lote);
    		
    		// Copies three fields: auxiliar, sincrono and the processed message; callers reading
    		// sincrono get it only from this method, not from the FS/FSDA path.
    		aux.setAuxiliar(retorno.getAuxiliar());
    		aux.setSincrono(retorno.getSincrono());
    		aux.setMsgProcessada(retorno.getMsgProcesada());
    		
    		return aux;
    	}
    	return null;
    }
    
    /**
     * Submits a billing batch through the FS/FSDA path. For other version codes it returns an
     * empty AuxRetornoSefaz rather than null, unlike faturarLoteFaturamento.
     */
    public AuxRetornoSefaz faturarLoteFaturamentoFSFSDA(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	LoteFaturamentoNFe nf = (LoteFaturamentoNFe) request.getAttribute("loteFaturamento");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            NFeRecepcao.EncapsuledMessageRec retorno = utilSefazNFe.faturarLoteFaturamentoFSFSDA(nf);
            
            // Only auxiliar is copied, so sincrono and msgProcessada stay at whatever
            // AuxRetornoSefaz starts with.
            aux.setAuxiliar(retorno.getAuxiliar());
            return aux;
        }
    	return aux;
    }
    
    /**
     * Asks for the result of a batch already submitted, reading it from key "loteFaturamento";
     * copies auxiliar and the processed message, and returns null for other versions.
     */
    public AuxRetornoSefaz consultarLoteFaturamento(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	LoteFaturamentoNFe nf = (LoteFaturamentoNFe) request.getAttribute("loteFaturamento");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            NFeConsRetRecepcaoLote.EncapsuledMessageRec retorno = utilSefazNFe.consultarLoteFaturamento(nf);
            
            aux.setAuxiliar(retorno.getAuxiliar());
            aux.setMsgProcessada(retorno.getMsgProcessada());
            
            return aux;
        }
    	return null;
    }
    
    /**
     * Queries the current status of one invoice and returns auxiliar, the processed message and a
     * numeric status.
     */
    public AuxRetornoSefaz consultarStatusNFe(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	NotaFiscalPropria nf = (NotaFiscalPropria) request.getAttribute("notaFiscal");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            NFeConsultaNFe.EncapsuledMessageRec retorno = utilSefazNFe.consultarStatusNFe(nf);
            aux.setAuxiliar(retorno.getAuxiliar());
            aux.setMsgProcessada(retorno.getMsgProcessada());
            // Builds the status Short from the cStat of the received message; a null reply body
            // (getToReceive) would throw NullPointerException here after the web call has already
            // succeeded.
            aux.setStatus(new Short(retorno.getToReceive().getCStat()));
            // Status is the only field set from the parsed reply rather than from the wrapper;
            // other methods leave status unset.
            return aux;
        }
        return null;
    }
    
    /**
     * Sends an event batch together with its related billing batch; the AuxRetornoSefaz is created
     * inside the version branch, and null is returned otherwise.
     */
    public AuxRetornoSefaz enviarLoteEventos(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	LoteEventosNFe loteEventos = (LoteEventosNFe) request.getAttribute("loteEventos");
    	// The billing batch is read alongside the events and passed as the second argument to the
    	// helper, so callers must put both into the request.
    	LoteFaturamentoNFe loteFaturamento = (LoteFaturamentoNFe) request.getAttribute("loteFaturamento");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	AuxRetornoSefaz aux = new AuxRetornoSefaz();
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
        	NFeRecepcaoEventos.EncapsuledMessageRec retorno = utilSefazNFe.enviarLoteEventos(loteEventos, loteFaturamento);
        	
        	aux.setAuxiliar(retorno.getAuxiliar());
        	aux.setMsgProcessada(retorno.getMsgProcesada());
        	return aux;
        }
        return null;
    }
    
    /**
     * Requests that a range of invoice numbers be voided, using the data under key
     * "inutilizacaoNFe"; copies auxiliar and the processed message, or returns null for other
     * versions.
     */
    public AuxRetornoSefaz inutilizarNumNFe(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	InutilizacaoNumeracaoNFe nf = (InutilizacaoNumeracaoNFe) request.getAttribute("inutilizacaoNFe");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            NFeInutilizacao.EncapsuledMessageRec retorno = utilSefazNFe.inutilizarNumNFe(nf);
            aux.setAuxiliar(retorno.getAuxiliar());
            aux.setMsgProcessada(retorno.getMsgProcessada());
            return aux;
        }
        return null;
    }
    
    /**
     * Looks up a taxpayer's registration by CPF/CNPJ, state registration and state, returning the
     * helper's raw reply instead of an AuxRetornoSefaz.
     */
    public NFeConsultaCadastro.EncapsuledMessageRec consultaCadastro(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	String cpfCnpj = (String) request.getAttribute("cpfCnpj");
    	String inscEst = (String) request.getAttribute("inscEst");
    	UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
    	// Emission type comes from key "tipoEmissaoNFe", not "tipoEmissao" as in
    	// consultarStatusServico.
    	TipoEmissaoNFe tipo = (TipoEmissaoNFe) request.getAttribute("tipoEmissaoNFe");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
    	// No version check and no versaoNFe read here: the 4.00 helper is always used, whatever
    	// version the request carries.
    	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
    	return utilSefazNFe.consultaCadastro(cpfCnpj, inscEst, uf, tipo);
    }
    
    /**
     * Downloads one invoice XML by access key on behalf of a CNPJ; for other version codes it
     * returns an empty AuxRetornoSefaz instead of null.
     */
    public AuxRetornoSefaz downloadXMLNFeDestinatario(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
    	// Keys are "chaveNFe" and "cnpj", both read as String; the helper receives them in the
    	// order CNPJ first, key second.
    	String chaveNFe = (String) request.getAttribute("chaveNFe");
    	String cnpj = (String) request.getAttribute("cnpj");
    	OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            NFeDistribuicaoDFe.EncapsuledMessageRec retorno = utilSefazNFe.downloadXMLNFe(cnpj, chaveNFe);
            aux.setMsgProcessada(retorno.getMsgProcesada());
            aux.setAuxiliar(retorno.getAuxiliar());
        }
        
    	// Reached on both paths, so the object is filled only when the 4.00 branch ran.
    	return aux;
    }
    
    /**
     * Queries invoices issued to the recipient using the criteria object under "consultaNfeDest"
     * (lower-case "fe"); the result is empty rather than null when the version is not "4.00".
     */
    public AuxRetornoSefaz distribuicaoNFeDest(CoreRequestContext request) throws NFeException, ExceptionCertificado {
    	AuxRetornoSefaz aux = new AuxRetornoSefaz();
    	ConsultaNFeDest vo = (ConsultaNFeDest) request.getAttribute("consultaNfeDest");
    	Empresa empresa = (Empresa) request.getAttribute("empresa");
    	Usuario usuario = (Usuario) request.getAttribute("usuario");
    	Grupo grupoUsuarios = (Grupo) request.getAttribute("grupoUsuarios");
    	VersaoNFe versaoNFe = (VersaoNFe) request.getAttribute("versaoNFe");
        OpcoesFaturamento opcoesFat = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        ConfiguracaoCertificado configCertificado = (ConfiguracaoCertificado) request.getAttribute("configCertificado");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        
        if (versaoNFe.getCodigo().equals("4.00")){
        	selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400 utilSefazNFe = selverio.service.impl.nfesefaz.versao400.UtilSefazNFe_V400.getInstance(empresa, usuario, grupoUsuarios, opcoesFat, configCertificado, opcoesFinanceiras);
            // Uses the same distribution service type as downloadXMLNFeDestinatario, so both
            // methods copy the processed message and auxiliar from an NFeDistribuicaoDFe reply.
            NFeDistribuicaoDFe.EncapsuledMessageRec retorno = utilSefazNFe.consultaNfeEmitidas(vo);
            aux.setMsgProcessada(retorno.getMsgProcesada());
            aux.setAuxiliar(retorno.getAuxiliar());
        }
        
    	return aux;
    }
}
