/*
 * Maps a convention record onto the cadastro_convecao_coletiva table through JPA property access,
 * because every mapping annotation sits on a getter rather than on a field. Scalar columns hold
 * numeric settings, flags stored as Short, clause texts and dates. Many-to-one links lead to an
 * Empresa, two TipoCalculoEvento rows, a ticket supplier, a salary complement and a TipoCalculo,
 * and four one-to-many lists hang child rows off the record. The constructor and field
 * initialisers zero most numbers and create empty lists, so a new instance can be read or filled
 * without null checks.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsAtualizacaoSalarial;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

@Entity
@Table(name = "cadastro_convecao_coletiva")
@DinamycReportClass(name = "Cadastro Convenção Coletiva")
public class CadastroConvencaoColetiva implements Serializable {

	/**
	 * Null until the sequence generator assigns it on persist. equals and hashCode depend only on
	 * this value.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	private Date dataLiberacao;
	private Integer ano;
	private Double valorValeAlimentacao;
	private Double percDescontoVA;
	private Double minimoHorasVA;
	/**
	 * Initialised at declaration rather than in the constructor, with the same effect: a new
	 * instance holds 0.0 here instead of null.
	 */
	private Double valorCestaBasica = 0.0;
	private Double percDescontoCesta = 0.0;
	private Integer minimoDiasCesta;
	private TipoCalculoEvento tpValeAlimentacao;
	private TipoCalculoEvento tpCestaBasica;
	private String clausulaCestaBasica;
	private String clausulaAcordoCompHoras;
	private Short computarJornadaReduzidaNoturna;
	private List<SindicatoConvecaoColetiva> sindicatoConvencao;
	private FornecedoraTicketAlimentacao fornecedorTicket;
	private Short tipoAtualizacaoSalarial;
	private Short percValorAtualizacao;
	private List<ItemConvColetivaAtSalarial> itensAtualizacao;
	private Short efetuarPagamentoCestaFerias;
	private Short naoPagarCestaComFalta;
	private Short tipoDescontoValor;
	/**
	 * The constructor leaves this null, unlike valorValeAlimentacao, percDescontoVA and
	 * diasApuracaoVale, so readers must handle null.
	 */
	private Double valorDescontoVale;
	private Double diasApuracaoVale;
	private CalculoComplementoSalario complementoSalario;
	private Date periodoInicial;
	private Date periodoFinal;
	private TipoCalculo tipoCalculo;
	private Date dataPagamento;
	/**
	 * Starts at 0 here, and the constructor does not change it.
	 */
	private Short comporFolhaDec = 0;
	/**
	 * A fresh instance gets empty lists from these initialisers. When Hibernate loads a row, it
	 * replaces them through the setters with its own collections.
	 */
	private List<ColaboradorSalario> salarios = new ArrayList<ColaboradorSalario>();
	private List<EventoConvencaoColetiva> eventosConvencao = new ArrayList<EventoConvencaoColetiva>();
	
	
	
	/**
	 * Every numeric setting and Short flag assigned here starts at zero, and both child lists
	 * start as empty ArrayLists. A record saved without further input therefore writes 0 rather
	 * than NULL to those columns. Fields set neither here nor at declaration stay null: the dates,
	 * ano, descricao, the clause texts, valorDescontoVale and every many-to-one link.
	 */
	public CadastroConvencaoColetiva() {
		this.valorValeAlimentacao = 0.0;
		this.percDescontoVA = 0.0;
		this.minimoHorasVA = 0.0;
		this.minimoDiasCesta = 0;
		this.computarJornadaReduzidaNoturna = 0;
		this.sindicatoConvencao = new ArrayList<SindicatoConvecaoColetiva>();
		// tipoAtualizacaoSalarial and percValorAtualizacao both start from this same constant.
		this.tipoAtualizacaoSalarial = ConstantsAtualizacaoSalarial.INFORMAR_PERCENTUAL;
		this.itensAtualizacao = new ArrayList<ItemConvColetivaAtSalarial>();
		this.percValorAtualizacao = ConstantsAtualizacaoSalarial.INFORMAR_PERCENTUAL;
		this.efetuarPagamentoCestaFerias = 0;
		this.naoPagarCestaComFalta = 0;
		this.tipoDescontoValor = 0;
		this.diasApuracaoVale = 0.0;
		
	}
	

	/**
	 * Filled on persist from sequence GEN_CADASTRO_CONVENCAO_COLETIVA through the generator named
	 * "sequence".
	 */
	@Id
	@Column(name = "ID_CADASTRO_CONVENCAO_COLETIVA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_CONVENCAO_COLETIVA")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar date. A time of day set here is dropped on save
	 * and does not come back after reload.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(value = TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Optimistic-lock column: Hibernate writes a fresh timestamp on each update and checks the old
	 * one in the UPDATE's WHERE clause. Saving a stale copy therefore fails with an
	 * optimistic-locking exception instead of overwriting newer data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "data_liberacao")
	@DinamycReportMethods(name = "data de liberação")
	@Temporal(value = TemporalType.DATE)
	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	@Column(name = "ano")
	@DinamycReportMethods(name = "Ano")
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}
	
	@Column(name = "valor_vale_alimentacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Vale Alimentação")
	public Double getValorValeAlimentacao() {
		return valorValeAlimentacao;
	}

	public void setValorValeAlimentacao(Double valorValeAlimentacao) {
		this.valorValeAlimentacao = valorValeAlimentacao;
	}
	
	@Column(name = "perc_desconto_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto Vale Alimentação")
	public Double getPercDescontoVA() {
		return percDescontoVA;
	}

	public void setPercDescontoVA(Double percDescontoVA) {
		this.percDescontoVA = percDescontoVA;
	}
	
	@Column(name = "minimo_horas_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Minimo de Horas Para recebimento VA")
	public Double getMinimoHorasVA() {
		return minimoHorasVA;
	}

	public void setMinimoHorasVA(Double minimoHorasVA) {
		this.minimoHorasVA = minimoHorasVA;
	}
	
	@Column(name = "valor_cesta_basica", scale = 15, precision = 2)
	@DinamycReportMethods(name = "valor cesta basica")
	public Double getValorCestaBasica() {
		return valorCestaBasica;
	}

	public void setValorCestaBasica(Double valorCestaBasica) {
		this.valorCestaBasica = valorCestaBasica;
	}
	
	@Column(name = "perc_desconto_cesta", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto Cesta")
	public Double getPercDescontoCesta() {
		return percDescontoCesta;
	}

	public void setPercDescontoCesta(Double percDescontoCesta) {
		this.percDescontoCesta = percDescontoCesta;
	}
	@Column(name = "minimo_dias_cesta")
	@DinamycReportMethods(name = "Minimo Dias Cesta")
	public Integer getMinimoDiasCesta() {
		return minimoDiasCesta;
	}

	public void setMinimoDiasCesta(Integer minimoDiasCesta) {
		this.minimoDiasCesta = minimoDiasCesta;
	}
	/**
	 * The two TipoCalculoEvento links use separate join columns, id_tp_vale_alimentacao and
	 * id_tp_cesta_basica, so they may point at the same row or at different rows. Both are lazy:
	 * the getter can return an uninitialised proxy, and reading its fields outside an open session
	 * raises LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tp_vale_alimentacao")
	@DinamycReportMethods(name = "Tipo Calculo VA")
	@ForeignKey(name = "FK_EVENTO_VALE_ALIMENT")
	public TipoCalculoEvento getTpValeAlimentacao() {
		return tpValeAlimentacao;
	}

	public void setTpValeAlimentacao(TipoCalculoEvento tpValeAlimentacao) {
		this.tpValeAlimentacao = tpValeAlimentacao;
	}
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tp_cesta_basica")
	@DinamycReportMethods(name = "Cesta Basica")
	@ForeignKey(name = "FK_TP_EVENTO_CESTA_BASICA")
	public TipoCalculoEvento getTpCestaBasica() {
		return tpCestaBasica;
	}

	public void setTpCestaBasica(TipoCalculoEvento tpCestaBasica) {
		this.tpCestaBasica = tpCestaBasica;
	}
	
	@Column(name = "clausula_cesta_basica", length = 200)
	@DinamycReportMethods(name = "Clausula Cesta Basica")
	public String getClausulaCestaBasica() {
		return clausulaCestaBasica;
	}
	
	public void setClausulaCestaBasica(String clausulaCestaBasica) {
		this.clausulaCestaBasica = clausulaCestaBasica;
	}
	
	@Column(name = "clausula_acordo_comp_horas", length = 200)
	@DinamycReportMethods(name = "Clausula Acordo Comp. Horas")
	public String getClausulaAcordoCompHoras() {
		return clausulaAcordoCompHoras;
	}

	public void setClausulaAcordoCompHoras(String clausulaAcordoCompHoras) {
		this.clausulaAcordoCompHoras = clausulaAcordoCompHoras;
	}
	
	/**
	 * Flag kept as Short like the other flag columns. The constructor starts it at 0.
	 */
	@Column(name = "computar_jornada_red_noturna")
	@DinamycReportMethods(name = "Computar Jornada Nortuna")
	public Short getComputarJornadaReduzidaNoturna() {
		return computarJornadaReduzidaNoturna;
	}

	public void setComputarJornadaReduzidaNoturna(
			Short computarJornadaReduzidaNoturna) {
		this.computarJornadaReduzidaNoturna = computarJornadaReduzidaNoturna;
	}

	/**
	 * Owning side of the company link: the id_empresa column is written from this reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_CONVENCAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Returns descricao unchanged, so the result is null when no description was set.
	 */
	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * The identifier is read through getIdentificador rather than the field, so a lazy proxy of
	 * this class, which passes instanceof as a subclass, compares by its real id. Because
	 * EqualsBuilder treats two nulls as equal, two unsaved instances with null identifiers compare
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CadastroConvencaoColetiva))
			return false;
		CadastroConvencaoColetiva castOther = (CadastroConvencaoColetiva) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the identifier, matching equals. An unsaved instance therefore hashes
	 * differently before and after persist assigns the id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Inverse side: each SindicatoConvecaoColetiva's convencao property owns the foreign key. An
	 * element added here must also have convencao set to this record, or the link is not written.
	 * Cascades carry save, merge, refresh and delete to the children, and DELETE_ORPHAN deletes a
	 * child row once it is removed from this list. Change the list's contents rather than swapping
	 * in a new list object.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "convencao", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Sindicatos")
	public List<SindicatoConvecaoColetiva> getSindicatoConvencao() {
		return sindicatoConvencao;
	}

	public void setSindicatoConvencao(
			List<SindicatoConvecaoColetiva> sindicatoConvencao) {
		this.sindicatoConvencao = sindicatoConvencao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FornecedoraTicketAlimentacao.class)
	@JoinColumn(name = "id_fornecedor_ticket")
	@DinamycReportMethods(name = "Fornecedor Ticket Alimentação")
	@ForeignKey(name = "FK_CADASTRO_CONV_FORNEC_TICKET")
	public FornecedoraTicketAlimentacao getFornecedorTicket() {
		return fornecedorTicket;
	}
	
	public void setFornecedorTicket(FornecedoraTicketAlimentacao fornecedorTicket) {
		this.fornecedorTicket = fornecedorTicket;
	}
	
	@Column(name = "tipo_at_salarial")
	@DinamycReportMethods(name = "Tipo Atualizacao Salarial")
	public Short getTipoAtualizacaoSalarial() {
		return tipoAtualizacaoSalarial;
	}
	
	public void setTipoAtualizacaoSalarial(Short tipoAtualizacaoSalarial) {
		this.tipoAtualizacaoSalarial = tipoAtualizacaoSalarial;
	}
	
	/**
	 * Same arrangement as the union list, with ItemConvColetivaAtSalarial.convencaoColetiva owning
	 * the link. Set that property on each item; removing an item from the list deletes its row.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "convencaoColetiva", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Atualizacao")
	public List<ItemConvColetivaAtSalarial> getItensAtualizacao() {
		return itensAtualizacao;
	}

	public void setItensAtualizacao(List<ItemConvColetivaAtSalarial> itensAtualizacao) {
		this.itensAtualizacao = itensAtualizacao;
	}
	
	@Column(name = "perc_valor_atualizacao")
	@DinamycReportMethods(name = "Perc. Valor Atualizacao")
	public Short getPercValorAtualizacao() {
		return percValorAtualizacao;
	}

	public void setPercValorAtualizacao(Short percValorAtualizacao) {
		this.percValorAtualizacao = percValorAtualizacao;
	}
	
	
	@Column(name = "efetuar_pag_cesta_ferias")
	@DinamycReportMethods(name = "Efetuar Pagamento Cesta Ferias")
	public Short getEfetuarPagamentoCestaFerias() {
		return efetuarPagamentoCestaFerias;
	}

	public void setEfetuarPagamentoCestaFerias(Short efetuarPagamentoCestaFerias) {
		this.efetuarPagamentoCestaFerias = efetuarPagamentoCestaFerias;
	}
	
	@Column(name = "nao_pagar_cesta_com_falta")
	@DinamycReportMethods(name = "Nao Efetua Pagamento Cesta com Falta")
	public Short getNaoPagarCestaComFalta() {
		return naoPagarCestaComFalta;
	}

	public void setNaoPagarCestaComFalta(Short naoPagarCestaComFalta) {
		this.naoPagarCestaComFalta = naoPagarCestaComFalta;
	}
	
	@Column(name = "tipo_desconto_valor")
	@DinamycReportMethods(name = "Tipo Desconto Valor")
	public Short getTipoDescontoValor() {
		return tipoDescontoValor;
	}

	public void setTipoDescontoValor(Short tipoDescontoValor) {
		this.tipoDescontoValor = tipoDescontoValor;
	}
	
	@Column(name = "valor_desconto_vale", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto Vale")
	public Double getValorDescontoVale() {
		return valorDescontoVale;
	}

	public void setValorDescontoVale(Double valorDescontoVale) {
		this.valorDescontoVale = valorDescontoVale;
	}
	
	@Column(name = "dias_apuracao_vale", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Dias Apuração Vale")
	public Double getDiasApuracaoVale() {
		return diasApuracaoVale;
	}

	public void setDiasApuracaoVale(Double diasApuracaoVale) {
		this.diasApuracaoVale = diasApuracaoVale;
	}
	
	

	/**
	 * SAVE_UPDATE cascade: saving or updating this record also saves or updates the referenced
	 * CalculoComplementoSalario. A new, unsaved complement can therefore be attached directly.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CalculoComplementoSalario.class)
	@Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
	@JoinColumn(name = "ID_COMPLEMENTO_SALARIO")
	@ForeignKey(name = "FK_CADASTRO_CONVECAO_COLETIVA_C")
	@DinamycReportMethods(name = "Complemento Salario")
	public CalculoComplementoSalario getComplementoSalario() {
		return complementoSalario;
	}

	public void setComplementoSalario(CalculoComplementoSalario complementoSalario) {
		this.complementoSalario = complementoSalario;
	}

	/**
	 * Date-only, like periodoFinal and dataPagamento. Nothing here checks that periodoInicial
	 * comes before periodoFinal.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoInicial", name = "Periodo Inicial") })
	@DinamycReportMethods(name = "Periodo Inicial")
	public Date getPeriodoInicial() {
		return periodoInicial;
	}

	public void setPeriodoInicial(Date periodoInicial) {
		this.periodoInicial = periodoInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "PERIODO_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoFinal", name = "Periodo Final") })
	@DinamycReportMethods(name = "Periodo Final")
	public Date getPeriodoFinal() {
		return periodoFinal;
	}

	public void setPeriodoFinal(Date periodoFinal) {
		this.periodoFinal = periodoFinal;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculo.class)
	@JoinColumn(name = "ID_TIPO_CALCULO")
	@ForeignKey(name = "FK_CADASTRO_CONVECAO_COLETIVA_T")
	@DinamycReportMethods(name = "Tipo Calculo")
	public TipoCalculo getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculo tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PAGAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPagamento", name = "Data Pagamento") })
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	/**
	 * Starts at 0 from its field initialiser.
	 */
	@Column(name = "COMPOR_FOLHA_DEC")
	@DinamycReportMethods(name = "Compor Folha Dec")
	public Short getComporFolhaDec() {
		return comporFolhaDec;
	}

	public void setComporFolhaDec(Short comporFolhaDec) {
		this.comporFolhaDec = comporFolhaDec;
	}

	/**
	 * Inverse side with no cascade: ColaboradorSalario.convencao holds the foreign key. Each
	 * salary must be saved on its own, because persisting this record does not save them.
	 */
	@OneToMany(mappedBy = "convencao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Salarios")
	public List<ColaboradorSalario> getSalarios() {
		return salarios;
	}

	public void setSalarios(List<ColaboradorSalario> salarios) {
		this.salarios = salarios;
	}

	@OneToMany(mappedBy = "cadastroConvencaoColetiva", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Eventos Convencao")
	public List<EventoConvencaoColetiva> getEventosConvencao() {
		return eventosConvencao;
	}

	public void setEventosConvencao(List<EventoConvencaoColetiva> eventosConvencao) {
		this.eventosConvencao = eventosConvencao;
	}

}
