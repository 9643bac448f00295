/*
 * Maps one row of NATUREZA_OPERACAO as a JPA entity with property access: the @Id sits on
 * getIdentificador, so the persistence provider reads and writes every mapped value through the
 * getter/setter pairs rather than through the fields. Scalar columns hold settings stored as Short
 * or Long. Six lazy many-to-one links point to the company, document model, movement type, stock
 * centre and the two NF-e purpose tables, and one inverse one-to-many list holds report-group
 * rows. Identity for equals and hashCode rests on identificador alone, and dataAtualizacao serves
 * as the optimistic-lock version. Two transient getters expose derived values that are readable
 * but never stored.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/** The persistent class for the NATUREZA_OPERACAO database table. 
 */
@Entity
@Table(name="NATUREZA_OPERACAO", uniqueConstraints = 
    @UniqueConstraint(
    		name = "UNQ1_NATUREZA_OPERACAO",
    		columnNames = "DESCRICAO"))
@QueryClassFinder(name = "Natureza de Operação")
@DinamycReportClass(name = "Natureza Operacao")
public class NaturezaOperacao implements Serializable  {

	/**
	 * Surrogate key, null until the provider assigns it on persist through the generator named
	 * sequence, backed by GEN_NATUREZA_OPERACAO; equals, hashCode and toString all depend on it.
	 */
	private Long identificador;
	
	private String descricao;

	/**
	 * Starts at 1, so a newly built instance is active and already satisfies the not-null ativo
	 * column without an explicit set.
	 */
	private Short ativo = 1;

	private Empresa empresa;
	
	private Date dataCadastro;
		
	private Timestamp dataAtualizacao;
		
	private ModeloDocFiscal modeloDocFiscal;
	
	private String serie;
	
	/**
	 * Defaults to 0, which satisfies the not-null entrada_saida column; getEntradaSaidaNatOperacao
	 * folds 0 and 2 into 0 and every other value into 1.
	 */
	private Short entradaSaida = 0;
	
	/**
	 * Defaults to 0 so the not-null TIPO_ESTOQUE column is filled for new instances.
	 */
	private Short tipoEstoque = 0;
	
	/**
	 * This and the other Short settings below that start at 0 store 0 rather than null in their
	 * nullable columns unless a setter changes them.
	 */
	private Short permitirInfSerieNota = 0;
	
	private TipoMovimento tipoMovimento;
	
	private Long numDiasVencimento;
	
	private Long numeroInicialNF;
	
	private Short tipoBonusRep = 0;
	
	private Short gerarComissaoRep = 0;
	
	private Short tipoLancCampVendas = 0;

	private CentroEstoque centroEstoque;
	
	private Short natOperacaoDispMobile = 0;

	private FinalidadeEmNFe finalidadeEmNFe;

	private FinalidadeEmNFeTipo finalidadeEmNFeTipo;

	/**
	 * Stays null on a new instance until it is set or loaded; the owning side of this relation
	 * lives in GrupoNatOperacaoRelNat.
	 */
	private List<GrupoNatOperacaoRelNat> grupoNaturezasRel;
	
	@Id
	@Column(name="id_natureza_operacao", 
			nullable = false,
			unique =  false,
			insertable =  true)
	@SequenceGenerator(name="sequence", sequenceName="GEN_NATUREZA_OPERACAO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name="Id. Natureza Operacao")
	public Long getIdentificador() {
		return this.identificador;
	}

	
	@Column(name="ativo", nullable = false, unique = false, insertable = true, updatable = true)
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return this.ativo;
	}

	/**
	 * Version column: the provider sets this timestamp on each insert and update and checks it
	 * when updating, so saving an instance loaded before another change fails with an
	 * optimistic-lock error instead of overwriting that change.
	 */
	@Version
	@Column(name="data_atualizacao", nullable = false, unique = false, insertable = true, updatable = true)
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	
	/**
	 * Mapped with TemporalType.DATE, so only the day survives a round trip to the database; any
	 * time of day set here is lost.
	 */
	@Column(name="data_cadastro", nullable = false, unique = false, insertable = true)
	@Temporal( TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}
	/**
	 * Unique both here and through the UNQ1_NATUREZA_OPERACAO table constraint, so saving a
	 * description that another row already uses is rejected by the database.
	 */
	@Column(name="descricao", nullable = false, unique = true)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descrição", length = 40, size = 40))
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Lazy link fetched on first access, which needs an open persistence context; id_empresa is
	 * not null, so a row cannot be saved without a company.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name="id_empresa", nullable = false, unique = false, insertable = true, updatable = true)
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_NATUREZA_OPERACAO_EMP")
	public Empresa getEmpresa() {
		return this.empresa;
	}
	/**
	 * The hash comes from identificador alone and is 0 while it is null, which keeps it consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (this.identificador != null ? this.identificador.hashCode() : 0);
		return hash;
	}
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof NaturezaOperacao)) {
			return false;
		}
		final NaturezaOperacao other = (NaturezaOperacao) object;
		// Only identificador is compared: instances with the same id are equal whatever their
		// other fields hold, and two instances whose ids are both null also compare equal.
		if ((this.identificador == null && other.identificador != null) || (this.identificador != null && !this.identificador.equals(other.identificador))) {
			return false;
		}
		return true;
	}	
	@Override
	public String toString() {
		// Yields text such as "7 - Venda"; before anything is set it yields "null - null", because
		// string concatenation renders null references that way.
		return getIdentificador() +" - " + getDescricao();
	}
	
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optional lazy link, since the join column has no not-null rule; the finder searches it
	 * through the path modeloDocFiscal.descricao, which crosses this association.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = ModeloDocFiscal.class)
	@JoinColumn(name="ID_MODELO_DOC_FISCAL")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "modeloDocFiscal.descricao", name = "Modelo Doc. Fiscal"))
	@DinamycReportMethods(name="Modelo Documento Fiscal")
	@ForeignKey(name = "FK_NATUREZA_OPERACAO_MOD_FIS")	
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	/**
	 * The column is not null and holds at most 3 characters.
	 */
	@Column(name="SERIE", nullable = false, length=3)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "serie", name = "Série"))
	@DinamycReportMethods(name="Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name="entrada_saida", nullable = false)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "entradaSaida", name = "Entrada/Saída"))
	@DinamycReportMethods(name="Entrada/Saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
	

	@Column(name="TIPO_ESTOQUE", nullable = false)
	@DinamycReportMethods(name="Tipo Estoque")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "tipoEstoque", name = "Tipo Estoque"))
	public Short getTipoEstoque() {
		return tipoEstoque;
	}

	public void setTipoEstoque(Short tipoEstoque) {
		this.tipoEstoque = tipoEstoque;
	}
	
	/**
	 * Not stored: it collapses entradaSaida into two values, 0 when that value is 0 or 2 and 1
	 * otherwise (1 gives 1, 3 gives 1). A null entradaSaida throws NullPointerException when it is
	 * unboxed for the comparison.
	 */
	@Transient
	@DinamycReportMethods(name="Entrada/Saida Natureza Operacao")
	public short getEntradaSaidaNatOperacao() {
		if (getEntradaSaida() == 0 || getEntradaSaida() == 2) {
			return 0;
		}
		return 1;
	
	}
	
	@Column(name="permitir_inf_serie_nota")
	@DinamycReportMethods(name="Permitir Inf. Serie Nota")
	public Short getPermitirInfSerieNota() {
		return permitirInfSerieNota;
	}

	public void setPermitirInfSerieNota(Short permitirInfSerieNota) {
		this.permitirInfSerieNota = permitirInfSerieNota;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity = TipoMovimento.class)
	@JoinColumn(name="ID_TIPO_MOVIMENTO")
	@DinamycReportMethods(name="Tipo Movimento")
	@ForeignKey(name = "FK_NATUREZA_OPERACAO_TIP_MOV")
	public TipoMovimento getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * The property name differs from its column NUMERO_DIAS; queries written against the object
	 * model use numDiasVencimento.
	 */
	@Column(name="NUMERO_DIAS")
	@DinamycReportMethods(name="Numero Dias")
	public Long getNumDiasVencimento() {
		return numDiasVencimento;
	}
	
	public void setNumDiasVencimento(Long numDiasVencimento) {
		this.numDiasVencimento = numDiasVencimento;
	}

	@Column(name="numero_inicial_nf")
	@DinamycReportMethods(name="Numero Inicial NF")
	public Long getNumeroInicialNF() {
		return numeroInicialNF;
	}

	public void setNumeroInicialNF(Long numeroInicialNF) {
		this.numeroInicialNF = numeroInicialNF;
	}

	@Column(name="tipo_bonus_rep")
	@DinamycReportMethods(name="Tipo Bonus Representante")
	public Short getTipoBonusRep() {
		return tipoBonusRep;
	}

	public void setTipoBonusRep(Short tipoBonusRep) {
		this.tipoBonusRep = tipoBonusRep;
	}

	@Column(name="gerar_comissao_rep")
	@DinamycReportMethods(name="Gerar Comissao Representante")
	public Short getGerarComissaoRep() {
		return gerarComissaoRep;
	}

	public void setGerarComissaoRep(Short gerarComissaoRep) {
		this.gerarComissaoRep = gerarComissaoRep;
	}

	@Column(name="tipo_lanc_camp_vendas")
	@DinamycReportMethods(name="Tipo Lancamento Campanha Vendas")
	public Short getTipoLancCampVendas() {
		return tipoLancCampVendas;
	}

	public void setTipoLancCampVendas(Short tipoLancCampVendas) {
		this.tipoLancCampVendas = tipoLancCampVendas;
	}

	/**
	 * No targetEntity is given here, so the provider takes the target type from the getter's
	 * return type, CentroEstoque.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro de Estoque")
	@ForeignKey(name = "FK_NATUREZA_OPERACAO_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@Column(name="nat_operacao_disp_mobile")
	@DinamycReportMethods(name="Natureza operacao disponivel mobile")
	public Short getNatOperacaoDispMobile() {
		return natOperacaoDispMobile;
	}

	public void setNatOperacaoDispMobile(Short natOperacaoDispMobile) {
		this.natOperacaoDispMobile = natOperacaoDispMobile;
	}

	/**
	 * Purpose of the NF-e (finNFe) that notes of this operation take.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FINALIDADE_EM_NFE")
	@ForeignKey(name = "FK_NAT_OPER_FINALIDADE_EM_NFE")
	@DinamycReportMethods(name = "Finalidade Emissao NFe")
	public FinalidadeEmNFe getFinalidadeEmNFe() {
		return finalidadeEmNFe;
	}

	public void setFinalidadeEmNFe(FinalidadeEmNFe finalidadeEmNFe) {
		this.finalidadeEmNFe = finalidadeEmNFe;
	}

	/**
	 * Debit/credit note type that goes with a debit or credit purpose.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FINALIDADE_EM_NFE_TIPO")
	@ForeignKey(name = "FK_NAT_OPER_FINALIDADE_NFE_TIPO")
	@DinamycReportMethods(name = "Tipo Finalidade Emissao NFe")
	public FinalidadeEmNFeTipo getFinalidadeEmNFeTipo() {
		return finalidadeEmNFeTipo;
	}

	public void setFinalidadeEmNFeTipo(FinalidadeEmNFeTipo finalidadeEmNFeTipo) {
		this.finalidadeEmNFeTipo = finalidadeEmNFeTipo;
	}
	
	/**
	 * Inverse side: the naturezaOperacao property of GrupoNatOperacaoRelNat owns the foreign key,
	 * so adding or removing items in this list alone changes nothing in the database; set or clear
	 * the owning reference on each item instead.
	 */
	@OneToMany(mappedBy = "naturezaOperacao")
	@DinamycReportMethods(name="Grupo Natureza Operacao - Relatorios")
	public List<GrupoNatOperacaoRelNat> getGrupoNaturezasRel() {
		return grupoNaturezasRel;
	}

	public void setGrupoNaturezasRel(List<GrupoNatOperacaoRelNat> grupoNaturezasRel) {
		this.grupoNaturezasRel = grupoNaturezasRel;
	}	
	



}
