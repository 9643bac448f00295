/*
 * Merges client records received from the mobile side into persisted clients, one record at a
 * time. For each record it reuses the client or person found by CNPJ, or builds new ones, then
 * refreshes the person's address and contact data and the client's financial, billing and
 * credit-file records and billing units, and saves the client. Each record yields a
 * PackObjectsSinc that pairs the saved identifier with the mobile identifier and holds child pairs
 * for matched billing units. Company, mobile-option and accounting lookups are cached in instance
 * maps, so one instance reuses them across calls. Distance and coordinates come from a Google
 * location utility, and errors there are only logged.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cidade;
import selverio.model.vo.Cliente;
import selverio.model.vo.ClienteFaturamento;
import selverio.model.vo.ClienteFichaFinanceira;
import selverio.model.vo.ClienteFinanceiro;
import selverio.model.vo.Complemento;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesMobile;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Representante;
import selverio.model.vo.TipoFrete;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.mentormobilesinc.vo.PackObjectsSinc;
import selverio.service.impl.mentormobilesinc.vo.PackObjectsSincChild;
import selverio.service.impl.mentormobilesinc.voreceive.ClienteReceiveLocal;
import selverio.service.impl.mentormobilesinc.voreceive.UnidadeFatClienteReceiveLocal;
import selverio.tools.StringUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.google.model.GoogleLocEndereco;
import selverio.utilities.impl.google.model.GooglePoint;
import selverio.utilities.impl.google.model.GoogleTrajetory;

import org.apache.log4j.Logger;

public class UtilSincronizaClientes {

    /**
     * Keyed by the Empresa object itself, so a hit depends on Empresa's equals and hashCode.
     */
    private HashMap<Empresa, OpcoesMobile> hashOpcoesMobile = new HashMap<Empresa, OpcoesMobile>();
    /**
     * Null or non-positive ids are never looked up or stored here.
     */
    private HashMap<Long, Empresa> hashEmpresa = new HashMap<Long, Empresa>();
    /**
     * Keyed by the company identifier, not the Empresa object.
     */
    private HashMap<Long, EmpresaContabilidade> hashEmpresaCont = new HashMap<Long, EmpresaContabilidade>();

    protected Logger logger = Logger.getLogger(UtilSincronizaClientes.class);

    /**
     * Returns one PackObjectsSinc per received record, in input order. A missing company, missing
     * mobile options or missing accounting setup throws and stops the loop at that record.
     */
    @SuppressWarnings("unchecked")
    public List sincronizaClientes(List<ClienteReceiveLocal> pack) throws ExceptionDatabase, ExceptionService {

	List<PackObjectsSinc> ret = new ArrayList<PackObjectsSinc>();

	for (ClienteReceiveLocal c : pack) {
	    PackObjectsSinc pa = new PackObjectsSinc();
	    // The CNPJ is used as received for both the client lookup and the person lookup below.
	    Cliente cl = getClienteCnpj(c.getCnpj());
	    Empresa emp = getEmpresa(c.getIdEmpresa());

	    if (cl == null) {
		cl = new Cliente();
	    }

	    // When there is no client, or the client has no person, an existing person with the same
	    // CNPJ is reused so that a second one is not created.
	    if (cl.getPessoa() == null)
		cl.setPessoa(getPessoa(c.getCnpj()));

	    // A new person gets names truncated to 60 characters: for example, a 75-character name
	    // keeps its first 60.
	    if (cl.getPessoa() == null) {
		Pessoa pes = new Pessoa();
		pes.setDataCadastro(new Date());
		pes.setNome(checkAndCutText(c.getNome(), 60));
		pes.setNomeFantasia(checkAndCutText(c.getNomeFantasia(), 60));
		pes.setObservacao(c.getObservacao());
		cl.setPessoa(pes);
	    }

	    // Both the person here and the client in atualizaCliente are set to ativo 0 on every sync,
	    // including existing ones.
	    cl.getPessoa().setAtivo((short) 0);
	    this.atualizaPessoa(cl.getPessoa(), c);
	    this.atualizaCliente(cl, c, emp);
	    // This must run after atualizaCliente, because verificaUnidadeFatCliente may have just
	    // created the units that need the back-link.
	    this.atualizaClienteUnidadeFat(cl);

	    // The saved instance replaces cl, so the identifiers read below come from the persisted
	    // object.
	    cl = (Cliente) CoreDAOFactory.getInstance().getDAOCliente().saveOrUpdate(cl);

	    pa.setIdObjectMentor(cl.getIdentificador());
	    pa.setIdObjectMobile(c.getIdClienteMentor());
	    pa.setStatus(c.getStatusCliente());

	    // Matching runs after the save so that the persisted units already carry their
	    // identifiers.
	    addIdCnpjInsc(pa, cl, c);

	    // A chart-of-accounts entry is generated only when the client has none. It uses the
	    // person's name and the CNPJ stored by atualizaPessoa.
	    if (cl.getPlanoConta() == null) {
		gerarPlanoConta(cl, emp);
	    }
	    ret.add(pa);
	}
	return ret;
    }

    /**
     * Fills a request context with the description, the accounting record, the client account code
     * and the CNPJ root, and runs the plan service's gerarNovoPlanoConta. It throws before calling
     * the service when the company's accounting has no client account set.
     */
    private void gerarPlanoConta(Cliente vo, Empresa emp) throws ExceptionService, ExceptionDatabase {
	EmpresaContabilidade empCont = getEmpresaContabilidade(emp);

	CoreRequestContext rc = new CoreRequestContext();

	rc.setAttribute("descricao", vo.getPessoa().getNome());
	rc.setAttribute("empContabilidade", empCont);

	PlanoConta codPlanoConta = empCont.getPlanoContaCliente();
	if (codPlanoConta != null) {
	    rc.setAttribute("planoConta", empCont.getPlanoContaCliente().getCodigo());
	} else {
	    throw new ExceptionService("Primeiro cadastre um Plano de Contas no cadastro de Empresas!");
	}

	String cnpj = StringUtil.refina(vo.getPessoa().getComplemento().getCnpj());
	// A refined value of 14 characters keeps only its first 8: for example, 12345678000190 becomes
	// 12345678. Any other length passes unchanged.
	if (cnpj.length() == 14) {
	    cnpj = cnpj.substring(0, 8);
	}

	rc.setAttribute("cnpj", cnpj);
	PlanoConta planoConta = (PlanoConta) CoreServiceFactory.getServicePlanoConta().execute(rc, "gerarNovoPlanoConta");

	vo.setPlanoConta(planoConta);
    }

    /**
     * For each incoming unit, only the first persisted unit that assertEquals accepts produces a
     * child pair, because of the break. Incoming units with no match produce no child.
     */
    private void addIdCnpjInsc(PackObjectsSinc pa, Cliente cl, ClienteReceiveLocal c) {
	for (UnidadeFatClienteReceiveLocal u : c.getUnidadeFatCliente()) {
	    for (UnidadeFatCliente uc : cl.getUnidadeFatClientes()) {

		if (assertEquals(cl, c, u, uc, pa)) {
		    PackObjectsSincChild ch = new PackObjectsSincChild();
		    ch.setChave("unidade.fat.cliente");
		    ch.setIdObjectMentor(uc.getIdentificador());
		    ch.setIdObjectMobile(u.getIdentificador());
		    pa.getChildren().add(ch);
		    break;
		}
	    }
	}
    }

    /**
     * A client with exactly one persisted unit matches every incoming unit. Otherwise the CNPJ of
     * the unit's client must equal the incoming CNPJ, ignoring case. The state registrations must
     * then both be null or be equal, ignoring case.
     */
    private boolean assertEquals(Cliente cl, ClienteReceiveLocal c, UnidadeFatClienteReceiveLocal u, UnidadeFatCliente uc, PackObjectsSinc pa) {

	if (cl.getUnidadeFatClientes().size() == 1)
	    return true;

	if (!c.getCnpj().equalsIgnoreCase(uc.getCliente().getPessoa().getComplemento().getCnpj()))
	    return false;

	if (u.getInscEstadual() == null)
	    return uc.getInscricaoEstadual() == null;

	return u.getInscEstadual().equalsIgnoreCase(uc.getInscricaoEstadual());
    }

    private void atualizaClienteUnidadeFat(Cliente c) {
	for (UnidadeFatCliente unif : c.getUnidadeFatClientes()) {
	    unif.setCliente(c);
	}
    }

    /**
     * Mobile options are fetched first, and the call throws when the company has none.
     * Classification, registration date and region are filled only when null, so existing values
     * survive a sync.
     */
    private void atualizaCliente(Cliente cl, ClienteReceiveLocal c, Empresa emp) throws ExceptionDatabase, ExceptionService {
	OpcoesMobile op = this.getOpcoesMobile(emp);
	cl.setAtivo((short) 0);

	if (cl.getClassificacaoClientes() == null) {
	    cl.setClassificacaoClientes(op.getClassificacaoClientes());
	}
	if (cl.getDataCadastro() == null)
	    cl.setDataCadastro(new Date());
	cl.setEmpresa(emp);

	if (cl.getRegiao() == null)
	    cl.setRegiao(op.getRegiao());

	verificaClienteFinanceiro(cl, c, op, emp);
	verificaClienteFaturamento(cl, c, op, emp);
	verificaFichaFinanceira(cl, c, op, emp);

	verificaUnidadeFatCliente(cl, c);
    }

    /**
     * Only guarantees that a credit file exists and points back to the client; no fields come from
     * the received record.
     */
    private void verificaFichaFinanceira(Cliente cl, ClienteReceiveLocal c, OpcoesMobile op, Empresa emp) {
	ClienteFichaFinanceira fat = cl.getFichaFinanceira();
	if (fat == null) {
	    fat = new ClienteFichaFinanceira();
	    cl.setFichaFinanceira(fat);
	    fat.setCliente(cl);
	}
    }

    /**
     * Fields set only when null keep their stored values, while the order observation is
     * overwritten on every sync, even with null.
     */
    private void verificaClienteFaturamento(Cliente cl, ClienteReceiveLocal c, OpcoesMobile op, Empresa emp) throws ExceptionDatabase {
	ClienteFaturamento fat = cl.getFaturamento();
	if (fat == null) {
	    fat = new ClienteFaturamento();
	    cl.setFaturamento(fat);
	    fat.setCliente(cl);
	}
	if (fat.getCategoriaPessoa() == null) {
	    fat.setCategoriaPessoa(op.getCategoriaPessoa());
	}
	if (fat.getCondicaoPagamento() == null) {
	    // The fallback order is the stored value, then a lookup by the mobile id, then the
	    // mobile-option default.
	    fat.setCondicaoPagamento(getCondicoesPagamento(fat, c, op));
	}

	fat.setObservacaoPedido(c.getObservacaoPedido());

	if (fat.getRamoAtividade() == null) {
	    fat.setRamoAtividade(op.getRamoAtividade());
	}
	fat.setCondicaoPagamento(getCondicoesPagamento(fat, c, op));
	fat.setTipoFrete(getTipoFrete(fat, c, op));

	// These calls use the person's address just refreshed by atualizaPessoa.
	calcularDistancia(cl.getPessoa(), c, op, emp);
	calcularPontosCardeais(cl.getPessoa(), c, op, emp);

	// The representative is resolved from the stored value, then by the mobile person id, then the
	// options default.
	fat.setRepresentante(getRepresentanteByIdPessoa(fat, c.getIdPessoaRepresentante(), op));

	if (fat.getTipoFrete() == null)
	    fat.setTipoFrete(op.getTipoFrete());

	if (fat.getTransportadora() == null)
	    fat.setTransportadora(op.getTransportador());
    }

    /**
     * Returns the stored freight type if set. Otherwise it loads the type by the received id when
     * present, and falls back to the options default.
     */
    private TipoFrete getTipoFrete(ClienteFaturamento fat, ClienteReceiveLocal c, OpcoesMobile op) throws ExceptionDatabase {
	TipoFrete cond = fat.getTipoFrete();
	if (cond == null && c.getIdTipoFrete() != null) {
	    cond = (TipoFrete) CoreDAOFactory.getInstance().getDAOTipoFrete().findByPrimaryKey(c.getIdTipoFrete());
	}
	if (cond == null) {
	    cond = op.getTipoFrete();
	}
	return cond;
    }

    private CondicoesPagamento getCondicoesPagamento(ClienteFaturamento fat, ClienteReceiveLocal c, OpcoesMobile op) throws ExceptionDatabase {
	CondicoesPagamento cond = fat.getCondicaoPagamento();
	if (cond == null && c.getIdCondPagamento() != null) {
	    cond = (CondicoesPagamento) CoreDAOFactory.getInstance().getDAOCondicoesPagamento().findByPrimaryKey(c.getIdCondPagamento());
	}
	if (cond == null) {
	    cond = op.getCondicoesPagamento();
	}
	return cond;
    }

    /**
     * The origin is the company person's address and the destination is the client's address, both
     * sent through the company's HTTP proxy. Any exception, including a null address part, is
     * logged and leaves the distance unchanged.
     */
    private void calcularDistancia(Pessoa pes, ClienteReceiveLocal c, OpcoesMobile op, Empresa emp) {
	try {
	    GoogleLocEndereco origem = getGoogleAddress(emp.getPessoa().getEndereco());
	    GoogleLocEndereco destino = getGoogleAddress(pes.getEndereco());
	    GoogleTrajetory gl = CoreUtilityFactory.getUtilGoogleLocation().comoChegar(origem, destino, emp.getEmpresaDados().getProxyHTTP());
	    pes.setDistanciaKm(gl.getDistanciaNumero());
	} catch (Exception ex) {
	    logger.error(ex.getClass(), ex);
	}
    }

    /**
     * Sets longitude and latitude from the geocoded client address. On any exception, the previous
     * coordinates remain.
     */
    private void calcularPontosCardeais(Pessoa pes, ClienteReceiveLocal c, OpcoesMobile op, Empresa emp) {
	try {
	    GoogleLocEndereco destino = getGoogleAddress(pes.getEndereco());
	    GooglePoint gp = CoreUtilityFactory.getUtilGoogleLocation().geopgraphicPosition(destino, emp.getEmpresaDados().getProxyHTTP());

	    pes.setLongitude(new Double(gp.getLongitude()));
	    pes.setLatitude(new Double(gp.getLatitude()));
	} catch (Exception ex) {
	    logger.error(ex.getClass(), ex);
	}
    }

    /**
     * City, UF and country must be present. A null there throws, and the callers' catch blocks
     * absorb it.
     */
    private GoogleLocEndereco getGoogleAddress(Endereco end) {
	GoogleLocEndereco g = new GoogleLocEndereco();
	g.setCidade(end.getCidade().getDescricao());
	g.setLogradouro(end.getLogradouro());
	g.setNumero(end.getNumero());
	g.setPais(end.getCidade().getUf().getPais().getDescricao());
	g.setUf(end.getCidade().getUf().getSigla());
	g.setBairro(end.getBairro());
	return g;
    }

    private Representante getRepresentanteByIdPessoa(ClienteFaturamento fat, Long idPessoaRepresentante, OpcoesMobile op) {
	Representante r = fat.getRepresentante();
	if (r == null)
	    r = CoreDAOFactory.getInstance().getDAORepresentante().getRepresentanteByIdPessoa(idPessoaRepresentante);

	if (r == null) {
	    r = op.getRepresentantePadrao();
	}

	return r;
    }

    /**
     * Unlike the billing record, credit settings are overwritten from the mobile options on every
     * sync. The credit release date is reset to now, and the observation is cut to 500 characters.
     */
    private void verificaClienteFinanceiro(Cliente cl, ClienteReceiveLocal c, OpcoesMobile op, Empresa emp) {
	ClienteFinanceiro fin = cl.getFinanceiro();
	if (fin == null) {
	    fin = new ClienteFinanceiro();
	    cl.setFinanceiro(fin);
	    fin.setCliente(cl);
	}
	fin.setCliente(cl);

	if (fin.getDataCadastro() == null) {
	    fin.setDataCadastro(new Date());
	}

	fin.setObservacao(checkAndCutText(c.getObservacao(), 500));
	fin.setDataLiberacaoCredito(new Date());
	fin.setHabilParaCompra(op.getHabilitarClientesCompras());
	fin.setLimiteCredito(op.getValorLimite());
	fin.setNaoAvaliarFinanceiro(op.getNaoAvaliarFinanceiro());
	fin.setDiasVigorLimiteCred(op.getDiasAvaliacaoLimiteFin());
    }

    @SuppressWarnings("unchecked")
    private void verificaUnidadeFatCliente(Cliente cl, ClienteReceiveLocal c) throws ExceptionDatabase {
	if (cl.getUnidadeFatClientes() != null && cl.getUnidadeFatClientes().size() > 0)
	    return;

	List ret = new ArrayList();
	for (UnidadeFatClienteReceiveLocal aux : c.getUnidadeFatCliente()) {
	    UnidadeFatCliente unid = new UnidadeFatCliente();
	    unid.setDescricao(checkAndCutText(aux.getNome(), 100));
	    unid.setInscricaoEstadual(checkAndCutText(aux.getInscEstadual(), 18));
	    unid.setUnidadeFatPadrao((short) 1);
	    unid.setUsarComoEnderecoEnt((short) 0);
	    unid.setEndereco(new Endereco());
	    normalizeEndereco(unid.getEndereco(), c);
	    unid = (UnidadeFatCliente) CoreDAOFactory.getInstance().getDAOUnidadeFatCliente().saveOrUpdate(unid);
	    ret.add(unid);
	    // The same list instance is set each time, so after the loop it holds every saved unit.
	    cl.setUnidadeFatClientes(ret);

	    PackObjectsSincChild child = new PackObjectsSincChild();
	    child.setChave("unidade_fat_cliente");
	    child.setIdObjectMentor(unid.getIdentificador());
	    child.setIdObjectMobile(aux.getIdentificador());
	}
    }

    /**
     * Creates the address and complement when missing. The contact fields are then overwritten
     * with truncated received values, so a null received value clears the stored one.
     */
    private void atualizaPessoa(Pessoa pessoa, ClienteReceiveLocal c) throws ExceptionDatabase {
	if (pessoa.getEndereco() == null)
	    pessoa.setEndereco(new Endereco());
	if (pessoa.getComplemento() == null) {
	    pessoa.setComplemento(new Complemento());
	}
	this.normalizeEndereco(pessoa.getEndereco(), c);

	Complemento comp = pessoa.getComplemento();
	comp.setCel1(checkAndCutText(c.getCelular(), 14));
	comp.setCnpj(checkAndCutText(c.getCnpj(), 18));
	comp.setEmailPrincipal(checkAndCutText(c.getEmail(), 300));
	comp.setFone1(checkAndCutText(c.getTelefone(), 14));
	comp.setInscEst(checkAndCutText(c.getInscEstadual(), 18));
	comp.setPessoa(pessoa);
    }

    /**
     * Widths enforced: bairro 60, CEP 9, complement 60, street 60, number 10. The city is loaded
     * by primary key from the received id.
     */
    private void normalizeEndereco(Endereco end, ClienteReceiveLocal c) throws ExceptionDatabase {
	end.setBairro(checkAndCutText(c.getBairro(), 60));
	end.setCep(checkAndCutText(c.getCep(), 9));
	end.setCidade(findCidade(c.getIdCidade()));
	end.setComplemento(checkAndCutText(c.getComplemento(), 60));
	end.setLogradouro(checkAndCutText(c.getEndereco(), 60));
	end.setNumero(checkAndCutText(c.getNumero(), 10));
    }

    private Cidade findCidade(Long idCidade) throws ExceptionDatabase {
	return (Cidade) CoreDAOFactory.getInstance().getDAOCidade().findByPrimaryKey(idCidade);
    }

    private Pessoa getPessoa(String cnpj) {
	return CoreDAOFactory.getInstance().getDAOPessoa().pesquisarPessoaCpfCnpj(cnpj);
    }

    private Cliente getClienteCnpj(String cnpj) {
	return CoreDAOFactory.getInstance().getDAOCliente().pesquisarClienteCpfCpnj(cnpj);
    }

    /**
     * Throws when no options exist for the company. Otherwise the options found are cached for
     * later records.
     */
    private OpcoesMobile getOpcoesMobile(Empresa empresa) throws ExceptionDatabase, ExceptionService {
	OpcoesMobile found = hashOpcoesMobile.get(empresa);
	if (found == null) {
	    found = (OpcoesMobile) CoreDAOFactory.getInstance().getDAOOpcoesMobile().findByCriteriaUniqueResult("empresa", empresa, 0);

	    if (found == null) {
		throw new ExceptionService("Primeiro cadastre as opcoes de mobile para a empresa " + empresa.getPessoa().getNome());
	    }
	    hashOpcoesMobile.put(empresa, found);
	}
	return found;
    }

    /**
     * A null or non-positive id returns null without any lookup. An id that is not found throws
     * instead of caching null.
     */
    private Empresa getEmpresa(Long idEmpresa) throws ExceptionDatabase, ExceptionService {
	Empresa found = hashEmpresa.get(idEmpresa);
	if (found == null && (idEmpresa != null && idEmpresa > 0)) {
	    found = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey(idEmpresa);
	    if (found == null) {
		throw new ExceptionService("Empresa nao encontrada com identificador" + idEmpresa);
	    }
	    hashEmpresa.put(idEmpresa, found);
	}
	return found;
    }

    /**
     * Throws when no accounting record exists for the company. Otherwise the record is cached by
     * company identifier.
     */
    private EmpresaContabilidade getEmpresaContabilidade(Empresa emp) throws ExceptionDatabase, ExceptionService {
	EmpresaContabilidade found = hashEmpresaCont.get(emp.getIdentificador());
	if (found == null) {
	    found = (EmpresaContabilidade) CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO().findByCriteriaUniqueResult("empresa", emp, 0);
	    if (found == null) {
		throw new ExceptionService("Empresa contabilidade nao encontrada com identificador" + emp.getIdentificador());
	    }
	    hashEmpresaCont.put(emp.getIdentificador(), found);
	}
	return found;
    }

    /**
     * Null stays null. A longer text keeps its first size characters: for example, ABCDEFGHIJK
     * with size 10 becomes ABCDEFGHIJ.
     */
    private String checkAndCutText(String str, int size) {
	if (str == null)
	    return str;

	if (str.length() > size)
	    return str.substring(0, size);
	return str;
    }

}
