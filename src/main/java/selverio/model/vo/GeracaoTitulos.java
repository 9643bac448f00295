/*
 * Maps one request for generating Titulo records to the geracao_titulos table. It holds the
 * request's parameters: a person or a group of people, the cost centre and account plans, the
 * total value, the number of installments and the days between them, and discount and interest. It
 * also keeps the Titulo rows linked to it and the LancamentoEventoCooperado entries that point
 * back to it. Every mapping annotation sits on a getter, so Hibernate uses property access and
 * moves state through these getters and setters rather than the fields. Titulo rows follow this
 * entity through every cascaded operation, while the event entries form a read-side view with no
 * cascade.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.FetchType;

@Entity
@Table(name = "geracao_titulos")
@QueryClassFinder(name = "Geracao de Titulos")
@DinamycReportClass(name = "Geracao de Titulos")
public class GeracaoTitulos implements Serializable {

	/**
	 * Stays null until Hibernate assigns it from the GEN_geracao_titulos sequence at persist time,
	 * and equals and hashCode depend on it alone.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private CarteiraCobranca carteiraCobranca;
	private Pessoa pessoa;
	private CentroCusto centroCusto;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoContaGerencial;
	/**
	 * These Short codes start at zero, so a new instance is stored with 0 rather than null unless
	 * a setter later passes null.
	 */
	private Short pagRec = Short.valueOf("0");
	private Short tipoTitulo = Short.valueOf("0");
	private Date dataEmissao;
	private Date dataCompetencia;
	/**
	 * The monetary fields start at 0 because their columns are declared nullable = false, so a new
	 * instance can be saved without setting them; calling a setter with null removes that
	 * protection.
	 */
	private Double valorTitulo = 0D;
	private Integer nrParcelas = 0;
	private Integer diasEntreParcelas = 0;
	private Short tipoGeracao = Short.valueOf("0");
	private Short variarDtCompVenc = Short.valueOf("0");
	private TipoDoc tipoDoc;
	private String observacao;
	private String descricao;
	/**
	 * The list is created up front so a new instance can collect Titulo objects before it is
	 * saved; when the entity is loaded, Hibernate replaces it through setTitulos with its own
	 * collection.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private Double desconto = 0D;
	private Double juros = 0D;
	private Double jurosEmbutidos = 0D;
	private Short tipoPesquisa = Short.valueOf("0");
	private GrupoPessoas grupoPessoas;
	private List<LancamentoEventoCooperado> lancamentosEventos = new ArrayList<LancamentoEventoCooperado>();

	@Id
	@Column(name = "ID_geracao_titulos")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_geracao_titulos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })	
	@DinamycReportMethods(name = "Id. Pessoa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is dropped
	 * when stored; the column is not nullable, so this must be set before persisting.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * A ManyToOne without a fetch setting loads eagerly under JPA, so reading a generation also
	 * loads its Empresa, and the same holds for the other single-valued associations here.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_TITULOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Hibernate writes this timestamp on insert and on every update and adds it to the update's
	 * WHERE clause. If another transaction changed the row first, no row matches and Hibernate
	 * raises an optimistic locking failure, so application code should leave it alone.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_carteira_cobranca")
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name = "FK_GERACAO_TITULOS_CART_COBRANC")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	/**
	 * The finder entries are property paths held as plain strings. Renaming nome or identificador
	 * on Pessoa, or cnpj under its complemento, breaks the search without any compile error.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = {						
			@QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Pessoa"),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ Pessoa")
	})
	
	@ForeignKey(name = "FK_GERACAO_TITULOS_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_GERACAO_TITULOS_CEN_CUSTO")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_GERACAO_TITULOS_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_GERACAO_TITULOS_PC_GERENCIAL")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@Column(name = "pag_rec")
	@DinamycReportMethods(name = "Pagamento/Recebimento")
	public Short getPagRec() {
		return pagRec;
	}

	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}

	@Column(name = "tipo_titulo")
	@DinamycReportMethods(name = "Tipo de Titulo")
	public Short getTipoTitulo() {
		return tipoTitulo;
	}

	public void setTipoTitulo(Short tipoTitulo) {
		this.tipoTitulo = tipoTitulo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_competencia")
	@DinamycReportMethods(name = "Data Competencia")
	public Date getDataCompetencia() {
		return dataCompetencia;
	}

	public void setDataCompetencia(Date dataCompetencia) {
		this.dataCompetencia = dataCompetencia;
	}

	@Column(name = "valor_titulo", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Titulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTitulo", name = "Valor Titulo") })
	public Double getValorTitulo() {
		return valorTitulo;
	}

	public void setValorTitulo(Double valorTitulo) {
		this.valorTitulo = valorTitulo;
	}

	/**
	 * Both counts are stored as given; nothing in this class checks that they are positive or
	 * consistent with valorTitulo.
	 */
	@Column(name = "nr_parcelas")
	@DinamycReportMethods(name = "Nr. Parcelas")
	public Integer getNrParcelas() {
		return nrParcelas;
	}

	public void setNrParcelas(Integer nrParcelas) {
		this.nrParcelas = nrParcelas;
	}

	@Column(name = "dias_entre_parcelas")
	@DinamycReportMethods(name = "Dias Entre Parcelas")
	public Integer getDiasEntreParcelas() {
		return diasEntreParcelas;
	}

	public void setDiasEntreParcelas(Integer diasEntreParcelas) {
		this.diasEntreParcelas = diasEntreParcelas;
	}

	@Column(name = "tipo_geracao")
	@DinamycReportMethods(name = "Tipo Geracao")
	public Short getTipoGeracao() {
		return tipoGeracao;
	}

	public void setTipoGeracao(Short tipoGeracao) {
		this.tipoGeracao = tipoGeracao;
	}

	@Column(name = "variar_dt_comp_Venc")
	@DinamycReportMethods(name = "Variar Data Comp. Vencimento")
	public Short getVariarDtCompVenc() {
		return variarDtCompVenc;
	}

	public void setVariarDtCompVenc(Short variarDtCompVenc) {
		this.variarDtCompVenc = variarDtCompVenc;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_doc")
	@DinamycReportMethods(name = "Tipo Doc")
	@ForeignKey(name = "FK_GERACAO_TITULOS_TP_DOC_FIN")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDoc tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * mappedBy makes Titulo's geracaoTitulos property the owner of the foreign key, so adding a
	 * Titulo to this list does not link it unless that property also points here. Hibernate's
	 * CascadeType.ALL saves, updates and deletes the Titulo rows along with this entity. Removing
	 * an element from the list does not delete its row, because no orphan removal is declared.
	 * FetchMode.SELECT loads the list with a separate query when it is first used.
	 */
	@OneToMany(mappedBy = "geracaoTitulos")
	@Cascade(value = CascadeType.ALL)
	@DinamycReportMethods(name = "Titulos")
	@Fetch(FetchMode.SELECT)
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Override
	public String toString() {
		// Returns descricao as is, so an instance without a description prints as null.
		return this.descricao;
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test rejects null and accepts Hibernate proxies, since they subclass the
		// entity. Reading the id through getIdentificador rather than the field lets a proxy
		// answer with its real value.
		if (!(other instanceof GeracaoTitulos))
			return false;
		GeracaoTitulos castOther = (GeracaoTitulos) other;
		// EqualsBuilder treats two null values as equal, so two unsaved generations, both with a
		// null identificador, compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the same single value as equals, which keeps the two consistent.
		// Because it changes when the sequence assigns the id, an instance added to a HashSet
		// before saving may not be found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "desconto", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Desconto")
	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	@Column(name = "juros", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Juros")
	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		this.juros = juros;
	}

	@Column(name = "juros_Embutidos", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Juros Embutidos")
	public Double getJurosEmbutidos() {
		return jurosEmbutidos;
	}

	public void setJurosEmbutidos(Double jurosEmbutidos) {
		this.jurosEmbutidos = jurosEmbutidos;
	}

	/**
	 * The report label describes 0 as a search by pessoa and 1 as a search by grupoPessoas; this
	 * class does not enforce that only the matching association is filled.
	 */
	@Column(name = "tipo_pesquisa")
	@DinamycReportMethods(name = "Tipo Pesquisa (0-Pessoa 1-Grupo Pessoa)")
	public Short getTipoPesquisa() {
		return tipoPesquisa;
	}

	public void setTipoPesquisa(Short tipoPesquisa) {
		this.tipoPesquisa = tipoPesquisa;
	}

	@ManyToOne
	@JoinColumn(name = "id_grupo_pessoa")
	@DinamycReportMethods(name = "Grupo Pessoas")
	@ForeignKey(name = "fk_geracao_titulos_gr_pes")
	public GrupoPessoas getGrupoPessoas() {
		return grupoPessoas;
	}

	public void setGrupoPessoas(GrupoPessoas grupoPessoas) {
		this.grupoPessoas = grupoPessoas;
	}

	/**
	 * Inverse side: each entry points at the generation through its geracaoTitulo.
	 */
	@OneToMany(mappedBy = "geracaoTitulo", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Lancamentos Eventos")
	public List<LancamentoEventoCooperado> getLancamentosEventos() {
		// The list loads lazily and has no cascade, so links are created or removed by saving
		// LancamentoEventoCooperado itself, and reading this list after its session has closed
		// requires that it was already initialised.
		return lancamentosEventos;
	}

	public void setLancamentosEventos(List<LancamentoEventoCooperado> lancamentosEventos) {
		this.lancamentosEventos = lancamentosEventos;
	}

}
