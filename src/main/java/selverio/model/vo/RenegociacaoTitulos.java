/*
 * Maps one renegotiation of financial titles to the RENEGOCIACAO_TITULOS table through JPA and
 * Hibernate annotations placed on the getters. The persistence provider therefore reads and writes
 * state through these accessors rather than the fields. Each record holds the parameters for
 * generating new installments (count, day spacing, dates, Short flags and codes) and the money
 * adjustments applied. It links lazily to company, collection portfolio, document type, payment
 * means and a settlement group, and owns the list of generated titles. Equality and hashing switch
 * to the identifier once the sequence has assigned one.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="RENEGOCIACAO_TITULOS")
@DinamycReportClass(name="Renegociacao de Titulos")

public class RenegociacaoTitulos implements Serializable {

	/**
	 * Null until Hibernate takes a value from sequence GEN_RENEGOCIACAO_TITULOS on persist; equals
	 * and hashCode change behaviour once it is set.
	 */
	private Long identificador;	
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private CarteiraCobranca carteiraCobranca;
	private Short pagRec;
	private Date DataEmissao;
	private Date DataCompetencia;
	private Integer nrParcelas;
	private Integer diasEntreParcelas;
	private Short tipoGeracao;
	private TipoDoc tipoDoc;
	private String observacao;	
	/**
	 * Titles produced by this renegotiation; the foreign key lives on the Titulo side, in its
	 * renegociacaoTitulos property.
	 */
	private List<Titulo> titulosGerados;
	private Double desconto;
	private Double juros;
	private Double jurosEmbutidos;
	private Short variarDtCompVenc;
	private String descricao;	
	private Short gerarDataFixa;
	private GrupoDeBaixa grupoDeBaixa;	
	private Date dataVencInicial;
	private Double multaEmbutida;
	private Double multa;
	private Double valorAdicional;
	
	/**
	 * Zeroes the numeric fields so a new instance can be saved without nulls, which matters for
	 * the three adjustment columns declared nullable=false. It also creates an empty titles list
	 * so callers can add to it at once; the Short flags and codes start at 0.
	 */
	public RenegociacaoTitulos() {		
		desconto = 0.0;
		juros = 0.0;
		jurosEmbutidos = 0.0;
		variarDtCompVenc = 0;
		titulosGerados = new ArrayList<Titulo>();
		pagRec = 0;
		nrParcelas = 0;
		diasEntreParcelas = 0;
		tipoGeracao = 0;
		gerarDataFixa = 0;
		multa = 0.0;
		multaEmbutida = 0.0;
		valorAdicional = 0.0;
	}

	@Id
	@Column(name="ID_RENEGOCIACAO_TITULOS" ,nullable=false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_RENEGOCIACAO_TITULOS")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar day; any time of day on the Date is dropped on
	 * save.
	 */
	@Column(name="DATA_CADASTRO",nullable=false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy: this may return an uninitialized proxy whose fields load on first access, which needs
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=selverio.model.vo.Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_RENEGOCIACAO_TITULOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Hibernate uses this timestamp for optimistic locking. It sets the value on each update and
	 * adds it to the WHERE clause, so updating a row changed since this copy was loaded fails with
	 * a stale-state exception instead of overwriting it.
	 */
	@Version
	@Column(name="DATA_ATUALIZACAO")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Normally left to Hibernate; a value set here becomes the version compared on the next
	 * update.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=selverio.model.vo.CarteiraCobranca.class)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA")
	@DinamycReportMethods(name = "Carteira Cobranca")
	@ForeignKey(name="FK_RENEGOCIACAO_TITULOS_CART_CO")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	@Column(name="PAG_REC")
	@DinamycReportMethods(name="PagRec")
	public Short getPagRec() {
		return pagRec;
	}

	public void setPagRec(Short pagRec) {
		this.pagRec = pagRec;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_EMISSAO")
	@DinamycReportMethods(name="Data Emissao")
	public Date getDataEmissao() {
		return DataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		DataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="DATA_COMPETENCIA")
	@DinamycReportMethods(name="Data Competencia")
	public Date getDataCompetencia() {
		return DataCompetencia;
	}

	public void setDataCompetencia(Date dataCompetencia) {
		DataCompetencia = dataCompetencia;
	}	

	@Column(name="NR_PARCELAS")
	@DinamycReportMethods(name="Numero de Parcelas")
	public Integer getNrParcelas() {
		return nrParcelas;
	}

	public void setNrParcelas(Integer nrParcelas) {
		this.nrParcelas = nrParcelas;
	}

	@Column(name="DIAS_ENTRE_PARCELAS")
	@DinamycReportMethods(name="Dias Entre Parcelas")
	public Integer getDiasEntreParcelas() {
		return diasEntreParcelas;
	}

	public void setDiasEntreParcelas(Integer diasEntreParcelas) {
		this.diasEntreParcelas = diasEntreParcelas;
	}

	@Column(name="TIPO_GERACAO")
	@DinamycReportMethods(name="Tipo Geracao")
	public Short getTipoGeracao() {
		return tipoGeracao;
	}

	public void setTipoGeracao(Short tipoGeracao) {
		this.tipoGeracao = tipoGeracao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity=selverio.model.vo.TipoDoc.class)
	@JoinColumn(name = "ID_TIPO_DOC_FINANCEIRO")
	@DinamycReportMethods(name = "Tipo Documento Financeiro")
	@ForeignKey(name="FK_RENEGOCIACAO_TITULOS_TIP_DOC")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDoc tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	@Column(name="OBSERVACAO", length=300)
	@DinamycReportMethods(name="Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Cascade ALL saves, updates and deletes the titles with this record, and DELETE_ORPHAN
	 * deletes a title once it is removed from this list. Because the collection is the inverse
	 * side, adding a title here is stored only if its renegociacaoTitulos back-reference is also
	 * set.
	 */
	@OneToMany(mappedBy="renegociacaoTitulos")		
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Titulos Substituidos")
	public List<Titulo> getTitulosGerados() {
		return titulosGerados;
	}

	public void setTitulosGerados(List<Titulo> titulosGerados) {
		this.titulosGerados = titulosGerados;
	}

	@Column(name="DESCONTO_TITULO", scale=15, precision=2,nullable=false)
	@DinamycReportMethods(name="Desconto")
	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	@Column(name="JUROS_TITULO", scale=15, precision=2,nullable=false)
	@DinamycReportMethods(name="Juros")
	public Double getJuros() {
		return juros;
	}

	public void setJuros(Double juros) {
		this.juros = juros;
	}

	@Column(name="JUROS_EMBUTIDO_TITULO", scale=15, precision=2,nullable=false)
	@DinamycReportMethods(name="Juros Embutidos")
	public Double getJurosEmbutidos() {
		return jurosEmbutidos;
	}

	public void setJurosEmbutidos(Double jurosEmbutidos) {
		this.jurosEmbutidos = jurosEmbutidos;
	}

	@Column(name="VARIAR_DATA_COMP_VENC")
	@DinamycReportMethods(name="Variar Data de Comp/Venc")
	public Short getVariarDtCompVenc() {
		return variarDtCompVenc;
	}

	public void setVariarDtCompVenc(Short variarDtCompVenc) {
		this.variarDtCompVenc = variarDtCompVenc;
	}

	@Column(name="DESCRICAO", length=100)
	@DinamycReportMethods(name="Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name="GERAR_DATA_FIXA")
	@DinamycReportMethods(name="Gerar Data Fixa")
	public Short getGerarDataFixa() {
		return gerarDataFixa;
	}

	public void setGerarDataFixa(Short gerarDataFixa) {
		this.gerarDataFixa = gerarDataFixa;
	}	

	/**
	 * Unlike the other many-to-one links, this one cascades everything: saving this record saves
	 * the settlement group, and deleting this record deletes the group too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=selverio.model.vo.GrupoDeBaixa.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Grupo De Baixa")
	@ForeignKey(name="FK_RENEGOCIACAO_TITULOS_BAIXA")
	public GrupoDeBaixa getGrupoDeBaixa() {
		return grupoDeBaixa;
	}

	public void setGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
		this.grupoDeBaixa = grupoDeBaixa;
	}
	
	/**
	 * Returns the description as is, so it yields null until a description is set.
	 */
	@Override
	public String toString() {
		return descricao;
	}
	
	/**
	 * Compares identifiers only when both sides have one; otherwise it falls back to Object
	 * identity, so two unsaved instances are equal only when they are the same object. Getters are
	 * used so that a Hibernate proxy, a subclass that passes instanceof, reports its identifier.
	 */
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof RenegociacaoTitulos) ) return false;
		if ((this.getIdentificador() !=null) && (((RenegociacaoTitulos) other).getIdentificador() !=null)){
			RenegociacaoTitulos castOther = (RenegociacaoTitulos) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else{
			return super.equals(other);
		}
		
	}
	
	/**
	 * Mirrors equals by using the identity hash while unsaved and the identifier's hash
	 * afterwards. The value changes when the identifier is assigned, so an instance put in a
	 * hash-based collection before saving must be put there again after saving.
	 */
	@Override
	public int hashCode() {
		if (this.getIdentificador()==null){
			return super.hashCode();			
		} else {
			return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();			
		}
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_venc_inicial")
	@DinamycReportMethods(name = "Data Vencimento Inicial")
	public Date getDataVencInicial() {
		return dataVencInicial;
	}

	public void setDataVencInicial(Date dataVencInicial) {
		this.dataVencInicial = dataVencInicial;
	}

	@Column(name = "multa_embutida", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Multa Embutida")
	public Double getMultaEmbutida() {
		return multaEmbutida;
	}

	public void setMultaEmbutida(Double multaEmbutida) {
		this.multaEmbutida = multaEmbutida;
	}

	@Column(name = "multa", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Multa")
	public Double getMulta() {
		return multa;
	}

	public void setMulta(Double multa) {
		this.multa = multa;
	}  

	@Column(name = "valor_adicional", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Adicional")
	public Double getValorAdicional() {
		return valorAdicional;
	}

	public void setValorAdicional(Double valorAdicional) {
		this.valorAdicional = valorAdicional;
	}

	
	

	/**
	 * Declared after the accessors but mapped the same way, through the getters below.
	 */
	private Date dataBaixaTitulo;
	private MeioPagamento meioPagamento;
	/**
	 * Initialized at declaration instead of in the constructor, with the same zero default.
	 */
	private Double valorDescontosEmbutido = 0.0;

	@Column(name = "DATA_BAIXA_TITULO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Baixa Titulo")
	public Date getDataBaixaTitulo() {
		return dataBaixaTitulo;
	}

	public void setDataBaixaTitulo(Date dataBaixaTitulo) {
		this.dataBaixaTitulo = dataBaixaTitulo;
	}

	/**
	 * Without targetEntity, the mapped type comes from the getter's return type.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_RENEGO_TITULOS_MEIO_PAGAMEN")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	@Column(name = "VALOR_DESCONTOS_EMBUTIDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Descontos Embutido")
	public Double getValorDescontosEmbutido() {
		return valorDescontosEmbutido;
	}

	public void setValorDescontosEmbutido(Double valorDescontosEmbutido) {
		this.valorDescontosEmbutido = valorDescontosEmbutido;
	}
}
