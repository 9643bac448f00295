/*
 * Imports fiscal tickets from a JDOM XML element into the database, creating or reusing every
 * record a ticket points to. importarTicketFiscal resolves the company by CNPJ once. It then hands
 * each TicketFiscal child whose number and series are not yet stored to criarTicketFiscal, which
 * walks the XML tree through the helpers below. Most helpers follow one pattern: look up an
 * existing row by a natural key (CPF/CNPJ, description, plate or code), build a new object from
 * the XML only when none is found, then pass it through saveOrUpdate and return that result.
 * Nested records are saved before the parent that references them.
 */
package selverio.service.impl.ticketfiscal;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Cidade;
import selverio.model.vo.ClassificacaoRepresentantes;
import selverio.model.vo.Cliente;
import selverio.model.vo.ClienteFaturamento;
import selverio.model.vo.Complemento;
import selverio.model.vo.ConjuntoTranspVeiculo;
import selverio.model.vo.ConjuntoTransportador;
import selverio.model.vo.DiaRevisao;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Equipamento;
import selverio.model.vo.Fabricante;
import selverio.model.vo.FormaPagamento;
import selverio.model.vo.GradeItemTicketFiscal;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Motorista;
import selverio.model.vo.NaturezaOperacaoTicketFiscal;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObsTicketFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.Representante;
import selverio.model.vo.TicketFiscal;
import selverio.model.vo.TipoCarroceriaVeiculo;
import selverio.model.vo.TipoEquipamento;
import selverio.model.vo.TipoRodadoVeiculo;
import selverio.model.vo.TipoVeiculo;
import selverio.model.vo.TransportadorAgregado;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Veiculo;

import org.jdom2.Element;

/**
 * Holds no fields; every helper reaches the database through CoreDAOFactory.getInstance(), so
 * calls share no state beyond what the DAOs keep.
 */
class UtilImportarXmlTicketFiscal {

	/**
	 * Expects a root with a CnpjEmpresa child and any number of TicketFiscal children; zero
	 * children imports nothing. Tickets are created one at a time, so a failure on one ticket
	 * stops the loop and skips the tickets after it.
	 */
	void importarTicketFiscal(Element xmlTicket) throws ExceptionDatabase, ParseException, ExceptionService {
		// The lookup result is not checked; whatever findEmpresaPorCnpj returns is attached to
		// every ticket and to each new record created below.
		Empresa empresa = pesquisarEmpresa(xmlTicket.getChildText("CnpjEmpresa"));
		List<Element> listTicketFiscal = xmlTicket.getChildren("TicketFiscal");
		for (Element ticketFiscal : listTicketFiscal) {
			// Integer.parseInt throws NumberFormatException when Numero is missing or not an
			// integer.
			Integer numero = Integer.parseInt(ticketFiscal.getChildText("Numero"));
			String serie = ticketFiscal.getChildText("Serie");
			// The existence check runs against the database right before each insert, so a number
			// and series repeated later in the same XML is checked after the earlier copy was
			// passed to saveOrUpdate.
			if (verificarTicketFiscalExiste(empresa, numero, serie)) {
				criarTicketFiscal(ticketFiscal, empresa, numero, serie);
			}
		}
	}

	private Empresa pesquisarEmpresa(String cnpjEmpresa) {
		Empresa empresa = CoreDAOFactory.getInstance().getDAOEmpresa().findEmpresaPorCnpj(cnpjEmpresa);
		return empresa;
	}

	// Returns true when no ticket with this number and series exists yet
	private boolean verificarTicketFiscalExiste(Empresa empresa, Integer numero, String serie) {
		TicketFiscal t = CoreDAOFactory.getInstance().getDAOTicketFiscal().pesquisarTicketFiscalNumero(empresa, numero, serie);
		return t == null;
	}

	/**
	 * Assembles one ticket field by field from its XML element. ConjuntoTransportador and
	 * TransportadorAgregado are optional; the other child elements read here must be present, or a
	 * parse or navigation call fails.
	 */
	private void criarTicketFiscal(Element ticketFiscal, Empresa empresa, Integer numero, String serie) throws ExceptionDatabase, ParseException, ExceptionService {
		TicketFiscal t = new TicketFiscal();
		t.setEmpresa(empresa);
		t.setDataCadastro(new Date());
		// Short.parseShort gets null from getChildText when the element is absent and throws
		// NumberFormatException. The same holds for InfPesoVeiculo and InfPesoTotal below.
		t.setFechado(Short.parseShort(ticketFiscal.getChildText("Fechado")));
		t.setCancelar(Short.parseShort(ticketFiscal.getChildText("Cancelar")));
		t.setNaturezaTicket(criarNaturezaOperacaoTicketFiscal(empresa, ticketFiscal.getChild("NaturezaOperacaoTicketFiscal")));
		// Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.fffffffff]; a bare
		// date or a missing element throws IllegalArgumentException.
		t.setDataAbertura(Timestamp.valueOf(ticketFiscal.getChildText("DataAbertura")));
		t.setDataFechamento(Timestamp.valueOf(ticketFiscal.getChildText("DataFechamento")));
		t.setNumeroInformado(numero);
		t.setSerie(serie);
		t.setCliente(criarCliente(empresa, ticketFiscal.getChild("Cliente")));
		if (ticketFiscal.getChild("ConjuntoTransportador") != null) {
			t.setConjuntoTransportador(criarConjuntoTransportador(empresa, ticketFiscal.getChild("ConjuntoTransportador")));
		}
		t.setPlaca(ticketFiscal.getChildText("Placa"));
		if (ticketFiscal.getChild("TransportadorAgregado") != null) {
			t.setTransportadorAgregado(criarTransportadorAgregado(empresa, ticketFiscal.getChild("TransportadorAgregado")));
		}
		t.setNomeMotorista(ticketFiscal.getChildText("Motorista"));
		t.setCpfMotorista(ticketFiscal.getChildText("CpfMotorista"));
		t.setInformarPesoVeicManual(Short.parseShort(ticketFiscal.getChildText("InfPesoVeiculo")));
		// Double.parseDouble throws NullPointerException for a missing element and
		// NumberFormatException for text that is not a number.
		t.setPesoVeiculo(Double.parseDouble(ticketFiscal.getChildText("PesoVeiculo")));
		t.setInformarPesoManual(Short.parseShort(ticketFiscal.getChildText("InfPesoTotal")));
		t.setPesoTotal(Double.parseDouble(ticketFiscal.getChildText("PesoTotal")));
		// Must run before criarGrade, which reads t.getProduto() to find the grade items to
		// attach.
		t.setProduto(pesquisarProduto(ticketFiscal.getChild("Produto")));
		t.setGrade(criarGrade(t, ticketFiscal.getChild("Grade")));
		t.setObsTicket(criarObsTicket(t, ticketFiscal.getChild("ObsTicketFiscal")));
		t.setObservacoes(ticketFiscal.getChildText("OutrasObservacoes"));
		// Only the ticket is saved here; the grade and observation lists built above are attached
		// to it rather than saved one by one.
		CoreDAOFactory.getInstance().getDAOTicketFiscal().saveOrUpdate(t);
	}

	/**
	 * Reuses an operation nature matched by description alone, whatever company it belongs to.
	 * When one is found, SerieNatOp, MovEstoqueNatOp and ObservacaoNatOp in the XML are ignored.
	 * The optional ObservacaoNatOp child is only turned into a billing note when a new nature is
	 * built.
	 */
	private NaturezaOperacaoTicketFiscal criarNaturezaOperacaoTicketFiscal(Empresa empresa, Element naturezaOperacaoTicketFiscal) throws ExceptionDatabase {
		String descricaoNatOp = naturezaOperacaoTicketFiscal.getChildText("DescricaoNatOp");
		NaturezaOperacaoTicketFiscal n = CoreDAOFactory.getInstance().getDAONaturezaOperacaoTicketFiscal().pesquisarNaturezaOperacaoTicketFiscal(descricaoNatOp);
		if (n == null) {
			n = new NaturezaOperacaoTicketFiscal();
			n.setDataCadastro(new Date());
			n.setEmpresa(empresa);
			n.setDescricao(descricaoNatOp);
			n.setSerie(naturezaOperacaoTicketFiscal.getChildText("SerieNatOp"));
			n.setMvEstoque(Short.parseShort(naturezaOperacaoTicketFiscal.getChildText("MovEstoqueNatOp")));
			if (naturezaOperacaoTicketFiscal.getChild("ObservacaoNatOp") != null) {
				n.setObsFaturamento(criarObsFaturamento(empresa, naturezaOperacaoTicketFiscal.getChild("ObservacaoNatOp")));
			}
		}
		// saveOrUpdate runs for found and new objects alike, and the value it returns, not n, is
		// what the ticket references.
		return (NaturezaOperacaoTicketFiscal) CoreDAOFactory.getInstance().getDAONaturezaOperacaoTicketFiscal().saveOrUpdate(n);
	}

	/**
	 * Shared by the operation nature and by ticket observations; a billing note is matched by
	 * DescricaoObsNatOp, and a new one is created active (1) with that text as its name.
	 */
	private ObsFaturamento criarObsFaturamento(Empresa empresa, Element observacaoNatOp) throws ExceptionDatabase {
		String descricaoObsNatOp = observacaoNatOp.getChildText("DescricaoObsNatOp");
		ObsFaturamento o = CoreDAOFactory.getInstance().getDAOObservacaoFaturamento().pesquisarObsFaturamento(descricaoObsNatOp);
		if (o == null) {
			o = new ObsFaturamento();
			o.setAtivo(Short.valueOf((short) 1));
			o.setDataCadastro(new Date());
			o.setEmpresa(empresa);
			o.setNome(descricaoObsNatOp);
			o.setObservacao(observacaoNatOp.getChildText("ObservacaoObsNatOp"));
		}

		return (ObsFaturamento) CoreDAOFactory.getInstance().getDAOObservacaoFaturamento().saveOrUpdate(o);
	}

	/**
	 * Finds the client by the CpfCnpj under Pessoa/Complemento. An existing client is returned
	 * unchanged. For a new client the person is resolved first, then the billing data and the
	 * billing units, which both hold a back-reference to c before c itself is saved.
	 * CategoriaPessoa, Representante and UnidadeFatCliente are read only for a new client.
	 */
	private Cliente criarCliente(Empresa empresa, Element cliente) throws ExceptionDatabase {
		String cpfCnpj = cliente.getChild("Pessoa").getChild("Complemento").getChildText("CpfCnpj");
		Cliente c = CoreDAOFactory.getInstance().getDAOCliente().pesquisarClienteCpfCpnj(cpfCnpj);
		if (c == null) {
			c = new Cliente();
			c.setDataCadastro(new Date());
			c.setEmpresa(empresa);
			c.setPessoa(criarPessoa(cpfCnpj, cliente.getChild("Pessoa")));
			c.setFaturamento(criarClienteFaturamento(empresa, c, cliente.getChildText("CategoriaPessoa"), cliente.getChild("Representante")));
			c.setUnidadeFatClientes(criarUnidadeFatClientes(c, cliente.getChild("UnidadeFatCliente")));
		}
		return (Cliente) CoreDAOFactory.getInstance().getDAOCliente().saveOrUpdate(c);
	}

	/**
	 * Matches the person by the same CPF/CNPJ used for clients, representatives, carriers and
	 * drivers, so one person row can back several roles. A new person is active, with registration
	 * and relationship-start dates set to now. Its address and complement are always newly
	 * created, since those helpers do no lookup.
	 */
	private Pessoa criarPessoa(String cpfCnpj, Element pessoa) throws ExceptionDatabase {
		Pessoa p = CoreDAOFactory.getInstance().getDAOPessoa().pesquisarPessoaCpfCnpj(cpfCnpj);
		if (p == null) {
			p = new Pessoa();
			p.setAtivo(Short.valueOf((short) 1));
			p.setDataCadastro(new Date());
			p.setDataInicioRelacionamento(new Date());
			p.setNome(pessoa.getChildText("Nome"));
			p.setNomeFantasia(pessoa.getChildText("NomeFantasia"));
			p.setPessoaContato(pessoa.getChildText("Contato"));
			p.setEndereco(criarEndereco(pessoa.getChild("Endereco")));
			p.setComplemento(criarComplemento(cpfCnpj, pessoa.getChild("Complemento")));
		}
		return (Pessoa) CoreDAOFactory.getInstance().getDAOPessoa().saveOrUpdate(p);
	}

	/**
	 * Performs no lookup, so each call inserts a new address even when an identical one exists.
	 * The city is found by municipal code and is not checked for null.
	 */
	private Endereco criarEndereco(Element endereco) throws ExceptionDatabase {
		Endereco e = new Endereco();
		e.setCep(endereco.getChildText("Cep"));
		e.setLogradouro(endereco.getChildText("Logradouro"));
		e.setNumero(endereco.getChildText("Numero"));
		e.setBairro(endereco.getChildText("Bairro"));
		e.setComplemento(endereco.getChildText("Complemento"));
		e.setCidade(pesquisarCidade(endereco.getChildText("CodigoMunicipio")));
		return (Endereco) CoreDAOFactory.getInstance().getDAOEndereco().saveOrUpdate(e);
	}

	private Cidade pesquisarCidade(String codigoMunicipio) {
		return CoreDAOFactory.getInstance().getDAOCidade().findCidadeCodMunicipio(codigoMunicipio);
	}

	/**
	 * Stores the CPF or CNPJ in the cnpj field whichever of the two it is.
	 */
	private Complemento criarComplemento(String cpfCnpj, Element complemento) throws ExceptionDatabase {
		Complemento c = new Complemento();
		c.setAtivo(Short.valueOf((short) 1));
		c.setFone1(complemento.getChildText("Fone"));
		c.setCnpj(cpfCnpj);
		c.setInscEst(complemento.getChildText("InscrEstadual"));
		return (Complemento) CoreDAOFactory.getInstance().getDAOComplemento().saveOrUpdate(c);
	}

	/**
	 * Builds the client's billing data with the four Suframa percentages at zero. Unlike the
	 * sibling helpers, it returns the object without calling saveOrUpdate.
	 */
	private ClienteFaturamento criarClienteFaturamento(Empresa empresa, Cliente cliente, String categoriaPessoa, Element representante) throws ExceptionDatabase {
		ClienteFaturamento c = new ClienteFaturamento();
		c.setCliente(cliente);
		c.setCategoriaPessoa(criarCategoriaPessoa(empresa, categoriaPessoa));
		c.setRepresentante(criarRepresentante(empresa, representante));
		c.setPercentualIpiSufr(Double.valueOf(0.0D));
		c.setPercentualIcmsSufr(Double.valueOf(0.0D));
		c.setPercentualCofinsSufr(Double.valueOf(0.0D));
		c.setPercentualPisSufr(Double.valueOf(0.0D));
		return c;
	}

	/**
	 * Category is matched by its text; a new one is created active for the current company.
	 */
	private CategoriaPessoa criarCategoriaPessoa(Empresa empresa, String categoriaPessoa) throws ExceptionDatabase {
		CategoriaPessoa c = CoreDAOFactory.getInstance().getDAOCategoriaPessoa().pesquisarCategoriaPessoa(categoriaPessoa);
		if (c == null) {
			c = new CategoriaPessoa();
			c.setAtivo(Short.valueOf((short) 1));
			c.setDataCadastro(new Date());
			c.setEmpresa(empresa);
			c.setDescricao(categoriaPessoa);
		}

		return (CategoriaPessoa) CoreDAOFactory.getInstance().getDAOCategoriaPessoa().saveOrUpdate(c);
	}

	/**
	 * Matched by the representative's CPF/CNPJ; a new one reuses criarPessoa, so a representative
	 * who is already a client shares that person row.
	 */
	private Representante criarRepresentante(Empresa empresa, Element representante) throws ExceptionDatabase {
		String cpfCnpj = representante.getChild("Pessoa").getChild("Complemento").getChildText("CpfCnpj");
		Representante r = CoreDAOFactory.getInstance().getDAORepresentante().pesquisarRepresentante(cpfCnpj);
		if (r == null) {
			r = new Representante();
			r.setAtivo(Short.valueOf((short) 1));
			r.setDataCadastro(new Date());
			r.setEmpresa(empresa);
			r.setPessoa(criarPessoa(cpfCnpj, representante.getChild("Pessoa")));
			r.setClassificacaoRepresentantes(criarClassificacaoRepresentante(empresa, representante.getChildText("ClassificacaoRepresentante")));
		}

		return (Representante) CoreDAOFactory.getInstance().getDAORepresentante().saveOrUpdate(r);
	}

	/**
	 * Classification is matched by description only; a new one takes the current company.
	 */
	private ClassificacaoRepresentantes criarClassificacaoRepresentante(Empresa empresa, String classificacaoRepresentante) throws ExceptionDatabase {
		ClassificacaoRepresentantes c = CoreDAOFactory.getInstance().getDAOClassificacaoRepresentantes().pesquisarClassificacaoRepresentante(classificacaoRepresentante);
		if (c == null) {
			c = new ClassificacaoRepresentantes();
			c.setDataCadastro(new Date());
			c.setEmpresa(empresa);
			c.setDescricao(classificacaoRepresentante);
		}

		return (ClassificacaoRepresentantes) CoreDAOFactory.getInstance().getDAOClassificacaoRepresentantes().saveOrUpdate(c);
	}

	/**
	 * Treats every child of the container as a unit, whatever its element name; an empty container
	 * gives an empty list, while a missing one throws NullPointerException. Each unit's address is
	 * saved through criarEndereco, but the units themselves are only collected.
	 */
	private List<UnidadeFatCliente> criarUnidadeFatClientes(Cliente cliente, Element unidadeFatCliente) throws ExceptionDatabase {
		List<UnidadeFatCliente> listUnidadeFatCliente = new ArrayList<UnidadeFatCliente>();
		for (Element unidadeCliente : unidadeFatCliente.getChildren()) {
			UnidadeFatCliente u = new UnidadeFatCliente();
			u.setCliente(cliente);
			u.setDescricao(unidadeCliente.getChildText("Descricao"));
			u.setInscricaoEstadual(unidadeCliente.getChildText("InscrEstadual"));
			u.setEndereco(criarEndereco(unidadeCliente.getChild("Endereco")));
			listUnidadeFatCliente.add(u);
		}

		return listUnidadeFatCliente;
	}

	/**
	 * Identifies a transport set by start date, optional end date and the driver's CPF/CNPJ
	 * together. A new set resolves the aggregated carrier, then the driver, then the vehicle list,
	 * which holds a back-reference to c. Here the TransportadorAgregado child is required, though
	 * it is optional directly under the ticket.
	 */
	private ConjuntoTransportador criarConjuntoTransportador(Empresa empresa, Element conjuntoTransportador) throws ExceptionDatabase, ParseException {
		Timestamp dataInicial = Timestamp.valueOf(conjuntoTransportador.getChildText("DataInicial"));
		Timestamp dataFinal = null;
		// getChildText returns null only when DataFinal is absent; an empty DataFinal element
		// yields "", and Timestamp.valueOf then throws IllegalArgumentException.
		if (conjuntoTransportador.getChildText("DataFinal") != null) {
			dataFinal = Timestamp.valueOf(conjuntoTransportador.getChildText("DataFinal"));
		}

		String cpfCnpj = conjuntoTransportador.getChild("Motorista").getChild("Pessoa")
				.getChild("Complemento").getChildText("CpfCnpj");
		ConjuntoTransportador c = CoreDAOFactory.getInstance().getDAOConjuntoTransportador().pesquisarConjuntoTransportador(dataInicial, dataFinal, cpfCnpj);
		if (c == null) {
			c = new ConjuntoTransportador();
			c.setDataCadastro(new Date());
			c.setEmpresa(empresa);
			c.setTransportadorAgregado(criarTransportadorAgregado(empresa, conjuntoTransportador.getChild("TransportadorAgregado")));
			c.setDataInicial(dataInicial);
			c.setDataFinal(dataFinal);
			c.setMotorista(criarMotorista(empresa, conjuntoTransportador.getChild("Motorista")));
			c.setConjuntoTranspVeiculo(criarConjuntoTranspVeiculo(empresa, c, conjuntoTransportador.getChild("ConjuntoTranspVeiculo")));
		}

		return (ConjuntoTransportador) CoreDAOFactory.getInstance().getDAOConjuntoTransportador().saveOrUpdate(c);
	}

	/**
	 * Matched by the carrier person's CPF/CNPJ. A new carrier defaults Observacao to the empty
	 * string when absent. It requires DataContrato in yyyy-MM-dd form and a numeric
	 * TipoTranspAgregado. Its payment method comes from a parameterless DAO query, so it does not
	 * depend on the XML.
	 */
	private TransportadorAgregado criarTransportadorAgregado(Empresa empresa, Element transportadoraAndrade) throws ExceptionDatabase, ParseException {
		String cpfCnpj = transportadoraAndrade.getChild("Pessoa").getChild("Complemento").getChildText("CpfCnpj");
		TransportadorAgregado t = CoreDAOFactory.getInstance().getDAOTransportadorAgregado().pesquisarTransportadorAgregado(cpfCnpj);
		if (t == null) {
			t = new TransportadorAgregado();
			t.setDataCadastro(new Date());
			t.setEmpresa(empresa);
			t.setPessoa(criarPessoa(cpfCnpj, transportadoraAndrade.getChild("Pessoa")));
			t.setRntrc(transportadoraAndrade.getChildText("Rntrc"));
			t.setCiot(transportadoraAndrade.getChildText("Ciot"));
			if (transportadoraAndrade.getChildText("Observacao") != null) {
				t.setObservacao(transportadoraAndrade.getChildText("Observacao"));
			} else {
				t.setObservacao("");
			}
			t.setDataContrato(formatarData(transportadoraAndrade.getChildText("DataContrato")));
			t.setTipoPropTranspAgreg(Short.parseShort(transportadoraAndrade.getChildText("TipoTranspAgregado")));
			t.setFormaPagamento(pesquisarFormaPagamento());
		}

		return (TransportadorAgregado) CoreDAOFactory.getInstance().getDAOTransportadorAgregado().saveOrUpdate(t);
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * callers. It is lenient by default, so a month of 13 rolls into the next year. Text after the
	 * date part is ignored, so a full timestamp string yields midnight of that day. A null
	 * argument throws NullPointerException.
	 */
	private Date formatarData(String date) throws ParseException {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = formatter.parse(date);
		return date1;
	}

	private FormaPagamento pesquisarFormaPagamento() {
		return CoreDAOFactory.getInstance().getDAOFormaPagamento().pesquisarFormaPagamento();
	}

	/**
	 * Matched by the driver's CPF/CNPJ. The licence fields (Numero, Uf, NumeroRegistro, Categoria
	 * and the two dates) are read straight from the Motorista element. DataVencimentoAso is
	 * optional, but DataEmissao and DataVencimento are required, and MotoristaProprio must parse
	 * as a short.
	 */
	private Motorista criarMotorista(Empresa empresa, Element motorista) throws ExceptionDatabase, ParseException {
		String cpfCnpj = motorista.getChild("Pessoa").getChild("Complemento").getChildText("CpfCnpj");
		Motorista m = CoreDAOFactory.getInstance().getDAOMotorista().pesquisarMotorista(cpfCnpj);
		if (m == null) {
			m = new Motorista();
			m.setDataCadastro(new Date());
			m.setEmpresa(empresa);
			m.setPessoa(criarPessoa(cpfCnpj, motorista.getChild("Pessoa")));
			m.setTipoSanguineo(motorista.getChildText("TipoSanguineo"));
			if (motorista.getChildText("DataVencimentoAso") != null) {
				m.setDataVencimentoASO(formatarData(motorista.getChildText("DataVencimentoAso")));
			}
			m.setMotoristaProprio(Short.parseShort(motorista.getChildText("MotoristaProprio")));
			m.setNumeroCNH(motorista.getChildText("Numero"));
			m.setDataEmissaoCNH(formatarData(motorista.getChildText("DataEmissao")));
			// The state lookup result is stored as is, even when no state matches the code.
			m.setUnidadeFederativaCNH(pesquisarUf(motorista.getChildText("Uf")));
			m.setNumeroRegistroCNH(motorista.getChildText("NumeroRegistro"));
			m.setDataVencimentoCNH(formatarData(motorista.getChildText("DataVencimento")));
			m.setCategoriaCNH(motorista.getChildText("Categoria"));
		}

		return (Motorista) CoreDAOFactory.getInstance().getDAOMotorista().saveOrUpdate(m);
	}

	private UnidadeFederativa pesquisarUf(String uf) {
		return CoreDAOFactory.getInstance().getDAOUnidadeFederativa().buscarUnidadeFederativa(uf);
	}

	/**
	 * Every child becomes one link between the set and a vehicle; PlacaPrincipal must parse as a
	 * short, and the vehicle is found or created by plate.
	 */
	private List<ConjuntoTranspVeiculo> criarConjuntoTranspVeiculo(Empresa empresa, ConjuntoTransportador c, Element conjuntoTranspVeiculo) throws ExceptionDatabase {
		List<ConjuntoTranspVeiculo> listconjuntoTranspVeiculo = new ArrayList<ConjuntoTranspVeiculo>();
		for (Element conjuntoVeiculo : conjuntoTranspVeiculo.getChildren()) {
			ConjuntoTranspVeiculo t = new ConjuntoTranspVeiculo();
			t.setConjuntoTransportador(c);
			t.setPlacaPrincipal(Short.parseShort(conjuntoVeiculo.getChildText("PlacaPrincipal")));
			t.setVeiculo(criarVeiculo(empresa, conjuntoVeiculo.getChild("Veiculo")));
			listconjuntoTranspVeiculo.add(t);
		}
		return listconjuntoTranspVeiculo;
	}

	/**
	 * Matched by plate alone; an existing vehicle keeps its stored data. For a new one, PesoTara,
	 * CapVolM3 and CapCargaKg go through Double.valueOf, NumeroEixos through Short.parseShort and
	 * NumeroOdometro through Long.parseLong. Any of these throws when absent or malformed. The
	 * revision day, vehicle type, wheel type and body type are lookups whose results are not
	 * checked.
	 */
	private Veiculo criarVeiculo(Empresa empresa, Element veiculo) throws ExceptionDatabase {
		String placa = veiculo.getChildText("Placa");
		Veiculo v = CoreDAOFactory.getInstance().getDAOVeiculo().buscarVeiculo(placa);
		if (v == null) {
			v = new Veiculo();
			v.setDataCadastro(new Date());
			v.setEmpresa(empresa);
			v.setEquipamento(criarEquipamento(empresa, veiculo.getChild("Equipamento")));
			v.setFabricante(criarFabricante(empresa, veiculo.getChild("Fabricante")));
			v.setDiaRevisao(pesquisarDiaRevisao(veiculo.getChildText("DiaRevisao")));
			v.setTipoVeiculo(pesquisarTipoVeiculo(veiculo.getChildText("TipoVeiculo")));
			v.setTipoRodadoVeiculo(pesquisarTipoRodado(veiculo.getChildText("TipoRodado")));
			v.setTipoCarroceriaVeiculo(pesquisarTipoCarroceria(veiculo.getChildText("TipoCarroceria")));
			v.setUfLicenciamento(pesquisarUf(veiculo.getChildText("Uf")));
			v.setPlaca(placa);
			v.setNumeroRenavan(veiculo.getChildText("NumeroRenavan"));
			v.setNumeroDocumento(veiculo.getChildText("NumeroDocumento"));
			v.setEspecieTipo(veiculo.getChildText("EspecieTipo"));
			v.setCombustivel(veiculo.getChildText("Combustivel"));
			v.setMarcaModelo(veiculo.getChildText("MarcaModelo"));
			v.setPeso(Double.valueOf(veiculo.getChildText("PesoTara")));
			v.setAnoFabricacao(veiculo.getChildText("AnoFabricacao"));
			v.setAnoModelo(veiculo.getChildText("AnoModelo"));
			v.setCapPotCil(veiculo.getChildText("CapPotCil"));
			v.setCategoria(veiculo.getChildText("Categoria"));
			v.setCorPredominante(veiculo.getChildText("CorPredominante"));
			v.setNumeroEixos(Short.parseShort(veiculo.getChildText("NumeroEixos")));
			v.setCapVolumetricaTransportada(Double.valueOf(veiculo.getChildText("CapVolM3")));
			v.setCapPesoTransportada(Double.valueOf(veiculo.getChildText("CapCargaKg")));
			v.setNumeroOdometro(Long.parseLong(veiculo.getChildText("NumeroOdometro")));
		}
		return (Veiculo) CoreDAOFactory.getInstance().getDAOVeiculo().saveOrUpdate(v);
	}

	/**
	 * Matched by CodigoEquipamento; the XML Descricao becomes the equipment name, and the type is
	 * resolved before the equipment is saved.
	 */
	private Equipamento criarEquipamento(Empresa empresa, Element equipamento) throws ExceptionDatabase {
		String codigoEquipamento = equipamento.getChildText("CodigoEquipamento");
		Equipamento e = CoreDAOFactory.getInstance().getDAOEquipamento().pesquisarEquipamento(codigoEquipamento);
		if (e == null) {
			e = new Equipamento();
			e.setDataCadastro(new Date());
			e.setEmpresa(empresa);
			e.setCodigo(codigoEquipamento);
			e.setTipoEquipamento(criarTipoEquipamento(empresa, equipamento.getChild("TipoEquipamento")));
			e.setNome(equipamento.getChildText("Descricao"));
			e.setNumeroChassis(equipamento.getChildText("NumeroChassis"));
			e.setModelo(equipamento.getChildText("Modelo"));
		}
		return (Equipamento) CoreDAOFactory.getInstance().getDAOEquipamento().saveOrUpdate(e);
	}

	/**
	 * Equipment type is matched by name; a new one is created active for the current company.
	 */
	private TipoEquipamento criarTipoEquipamento(Empresa empresa, Element tipoEquipamento) throws ExceptionDatabase {
		String nome = tipoEquipamento.getChildText("Nome");
		TipoEquipamento t = CoreDAOFactory.getInstance().getDAOTipoEquipamento().pesquisarTipoEquipamento(nome);
		if (t == null) {
			t = new TipoEquipamento();
			t.setDataCadastro(new Date());
			t.setEmpresa(empresa);
			t.setAtivo(Short.valueOf((short) 1));
			t.setNome(nome);
		}
		return (TipoEquipamento) CoreDAOFactory.getInstance().getDAOTipoEquipamento().saveOrUpdate(t);
	}

	/**
	 * Manufacturer is matched by name; a new one is created for the current company.
	 */
	private Fabricante criarFabricante(Empresa empresa, Element fabricante) throws ExceptionDatabase {
		String nome = fabricante.getChildText("Nome");
		Fabricante f = CoreDAOFactory.getInstance().getDAOFabricante().pesquisarFabricante(nome);
		if (f == null) {
			f = new Fabricante();
			f.setDataCadastro(new Date());
			f.setEmpresa(empresa);
			f.setNome(nome);
		}
		return (Fabricante) CoreDAOFactory.getInstance().getDAOFabricante().saveOrUpdate(f);
	}

	private DiaRevisao pesquisarDiaRevisao(String diaRevisao) {
		return CoreDAOFactory.getInstance().getDAODiaRevisao().pesquisarDiaRevisao(diaRevisao);
	}

	private TipoVeiculo pesquisarTipoVeiculo(String tipoVeiculo) {
		return CoreDAOFactory.getInstance().getDAOTipoVeiculo().pesquisarTipoVeiculo(tipoVeiculo);
	}

	private TipoRodadoVeiculo pesquisarTipoRodado(String tipoRodadoVeiculo) {
		return CoreDAOFactory.getInstance().getDAOTipoRodadoVeiculo().pesquisarTipoRodadoVeiculo(tipoRodadoVeiculo);
	}

	private TipoCarroceriaVeiculo pesquisarTipoCarroceria(String tipoCarroceriaVeiculo) {
		return CoreDAOFactory.getInstance().getDAOTipoCarroceriaVeiculo().pesquisarTipoCarroceriaVeiculo(tipoCarroceriaVeiculo);
	}

	/**
	 * Unlike the other lookups, a missing product is not created: it aborts the ticket with
	 * ExceptionService, before criarGrade or any save of the ticket runs.
	 */
	private Produto pesquisarProduto(Element produto) throws ExceptionService {
		String codigoProduto = produto.getChildText("CodigoProduto");
		Produto p = CoreDAOFactory.getInstance().getDAOProduto().pesquisarProduto(codigoProduto);
		if (p == null) {
			throw new ExceptionService("Não existe produto com este código auxiliar: " + codigoProduto);
		}
		return p;
	}

	/**
	 * Loads the existing grade items registered for the ticket's product from the database and
	 * rewrites each one. The XML Grade element supplies only Quantidade, applied to every item
	 * alike: a Quantidade of 500 and three grade items give each item 500. The raw list from the
	 * DAO is returned as the typed list.
	 */
	private List<GradeItemTicketFiscal> criarGrade(TicketFiscal t, Element grade) throws ExceptionService, ExceptionDatabase {
		Double quantidade = Double.parseDouble(grade.getChildText("Quantidade"));
		List listgrade = CoreDAOFactory.getInstance().getDAOGradeItemTicketFiscal().pesquisarGradeItemTicketFiscalByProduto(t.getProduto());
		for (Object o : listgrade) {
			GradeItemTicketFiscal g = (GradeItemTicketFiscal) o;
			g.setQuantidade(quantidade);
			g.setMovimentacaoFisica(Short.valueOf((short) 1));
			g.setProvisao(Short.valueOf((short) 1));
			// A non-null loteUnico other than 1 picks the best lot through findMelhorLote; null or
			// 1 uses the product's single lot.
			if ((g.getGradeCor().getProdutoGrade().getProduto().getLoteUnico() != null) && (g.getGradeCor().getProdutoGrade().getProduto().getLoteUnico().shortValue() != 1)) {
				// The date and company come from the item's earlier ticket when it has one,
				// otherwise the current time and the new ticket's company. This relies on
				// setTicketFiscal(t) running only after this step.
				g.setLoteFabricacao(
						CoreDAOFactory.getInstance().getDAOLoteFabricacao().findMelhorLote(g.getGradeCor(), g.getTicketFiscal() != null ? g.getTicketFiscal().getDataCadastro() : new Date(), g.getTicketFiscal() != null ? g.getTicketFiscal().getEmpresa() : t.getEmpresa()));
			} else {
				g.setLoteFabricacao(pesquisarLoteFabricacao(g.getGradeCor().getProdutoGrade().getProduto()));
			}
			g.setTicketFiscal(t);
		}

		return listgrade;
	}

	/**
	 * Finds the product's single lot, or creates one named UNICO, dated now and flagged unico = 1,
	 * then saves it.
	 */
	private LoteFabricacao pesquisarLoteFabricacao(Produto produto) throws ExceptionDatabase {
		LoteFabricacao lote = CoreDAOFactory.getInstance().getDAOLoteFabricacao().findLoteUnico(produto);
		if (lote == null) {
			lote = new LoteFabricacao();
			lote.setLoteFabricacao("UNICO");
			lote.setDataFabricacao(new Date());
			lote.setProduto(produto);
			lote.setLoteFabricacao("UNICO");
			lote.setUnico(Short.valueOf((short) 1));
		}
		return (LoteFabricacao) CoreDAOFactory.getInstance().getDAOLoteFabricacao().saveOrUpdate(lote);
	}

	/**
	 * Turns every child into a ticket observation with its Conteudo text. An optional
	 * ObservacaoNatOp links a billing note found or created under the ticket's company. The
	 * observations are collected and attached to the ticket, not saved here.
	 */
	private List<ObsTicketFiscal> criarObsTicket(TicketFiscal t, Element obsTicketFiscal) throws ExceptionDatabase {
		List<ObsTicketFiscal> listObsTicketFiscal = new ArrayList<ObsTicketFiscal>();
		for (Element observacoes : obsTicketFiscal.getChildren()) {
			ObsTicketFiscal o = new ObsTicketFiscal();
			o.setConteudo(observacoes.getChildText("Conteudo"));
			o.setTicketFiscal(t);
			if (observacoes.getChild("ObservacaoNatOp") != null) {
				o.setObservacao(criarObsFaturamento(t.getEmpresa(), observacoes.getChild("ObservacaoNatOp")));
			}
			listObsTicketFiscal.add(o);
		}
		return listObsTicketFiscal;
	}
}
