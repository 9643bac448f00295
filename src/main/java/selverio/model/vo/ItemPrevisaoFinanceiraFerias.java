/*
 * Maps one row of ITEM_PREV_FINANC_FERIAS, which links a Colaborador to a PrevisaoFinanceiraFerias
 * and stores a set of monetary amounts for that pair as Double columns. The class only holds
 * values; nothing here computes an amount. Callers fill the fields through the setters, set both
 * links, and then persist the item. Because the mapping annotations sit on the getters, the
 * persistence provider reads and writes state through the getter and setter pairs. Identity for
 * equals and hashCode comes from the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_PREV_FINANC_FERIAS")
@QueryClassFinder(name = "Item Previsão Financeira Ferias")
@DinamycReportClass(name = "Item Previsão Financeira Ferias")
public class ItemPrevisaoFinanceiraFerias implements Serializable {

	/**
	 * Null until the provider assigns a value from the sequence on persist; equals and hashCode
	 * both depend on it.
	 */
	private Long identificador;
	/**
	 * Many items can point at the same parent. The parent is loaded lazily through the getter
	 * below.
	 */
	private PrevisaoFinanceiraFerias previsaoFinanceira;
	private Colaborador colaborador;
	/**
	 * Every amount starts at zero, so a new item holds 0 rather than null until a setter runs. The
	 * setters accept null and will overwrite the zero.
	 */
	private Double salarioBase = 0d;
	private Double vlrMedias = 0d;
	private Double vlrFerias = 0d;
	private Double vlrFerias13 = 0d;
	private Double vlrInssEmpresa = 0d;
	private Double vlrInssTerceiros = 0d;
	private Double vlrFgts = 0d;
	private Double vlrMaiorRemuneracao = 0d;
	private Double vlrRat = 0d;
	private Double vlrAposentadoria25 = 0d;
	
	public ItemPrevisaoFinanceiraFerias() {
	}
	
	@Id
	@Column(name = "ID_ITEM_PREV_FINANC_FERIAS", nullable = false, unique = true)
	@GeneratedValue ( generator = "sequence" ,
			strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence" , sequenceName = "GEN_ITEM_PREV_FINANC_FERIAS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * The provider calls this when it loads or persists the row. Setting an id by hand changes the
	 * result of equals and hashCode.
	 */
	public void setIdentificador(Long id) {
		this.identificador = id;
	}
	
	/**
	 * With LAZY fetch this may return an uninitialized proxy, which is loaded on first access and
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PrevisaoFinanceiraFerias.class)
	@JoinColumn(name = "id_previsao_financeira_ferias")
	@DinamycReportMethods(name = "Previsão Financeira Folha")
	@ForeignKey(name = "FK_ITEM_PREV_FINANC_FERIAS_PREV")
	public PrevisaoFinanceiraFerias getPrevisaoFinanceira() {
		return previsaoFinanceira;
	}
	

	public void setPrevisaoFinanceira(PrevisaoFinanceiraFerias previsaoFinanceira) {
		this.previsaoFinanceira = previsaoFinanceira;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_PREV_FIN_FERIAS_COLABOR")
	public Colaborador getColaborador() {
		return colaborador;
	}
	
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@Column(name = "salario_base", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Salario Base")
	public Double getSalarioBase() {
		return salarioBase;
	}
	
	public void setSalarioBase(Double salarioBase) {
		this.salarioBase = salarioBase;
	}
	
	@Column(name = "vlr_medias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Medias")
	public Double getVlrMedias() {
		return vlrMedias;
	}
	
	public void setVlrMedias(Double vlrMedias) {
		this.vlrMedias = vlrMedias;
	}
	
	@Column(name = "vlr_ferias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Ferias")
	public Double getVlrFerias() {
		return vlrFerias;
	}
	
	public void setVlrFerias(Double vlrFerias) {
		this.vlrFerias = vlrFerias;
	}
	
	@Column(name = "vlr_ferias_13", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Ferias Um Terço")
	public Double getVlrFerias13() {
		return vlrFerias13;
	}
	
	public void setVlrFerias13(Double vlrFerias13) {
		this.vlrFerias13 = vlrFerias13;
	}
	
	@Column(name = "vlr_inss_empresa", scale = 15, precision = 4)
	@DinamycReportMethods(name = "vlr_inss_empresa")
	public Double getVlrInssEmpresa() {
		return vlrInssEmpresa;
	}
	
	public void setVlrInssEmpresa(Double vlrInssEmpresa) {
		this.vlrInssEmpresa = vlrInssEmpresa;
	}
	
	/**
	 * This column and vlr_aposentadoria_25 are declared non-null. The zero defaults keep them
	 * filled unless a setter stores null.
	 */
	@Column(name = "vlr_inss_terceiros", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "vlr_inss_terceiros")
	public Double getVlrInssTerceiros() {
		return vlrInssTerceiros;
	}
	
	public void setVlrInssTerceiros(Double vlrINSSterceiros) {
		this.vlrInssTerceiros = vlrINSSterceiros;
	}
	
	@Column(name = "vlr_fgts", scale = 15, precision = 4)
	@DinamycReportMethods(name = "vlr_fgts")
	public Double getVlrFgts() {
		return vlrFgts;
	}
	
	public void setVlrFgts(Double vlrFgts) {
		this.vlrFgts = vlrFgts;
	}
	
	@Column(name = "vlr_maior_remuneracao", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Maior Remuneração")
	public Double getVlrMaiorRemuneracao() {
		return vlrMaiorRemuneracao;
	}
	
	public void setVlrMaiorRemuneracao(Double vlrMaiorRemuneracao) {
		this.vlrMaiorRemuneracao = vlrMaiorRemuneracao;
	}
	
	@Column(name = "vlr_rat", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Rat")
	public Double getVlrRat() {
		return vlrRat;
	}
	
	public void setVlrRat(Double vlrRat) {
		this.vlrRat = vlrRat;
	}
	
	@Column(name = "vlr_aposentadoria_25", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Aposentadoria 25")
	public Double getVlrAposentadoria25() {
		return vlrAposentadoria25;
	}
	
	public void setVlrAposentadoria25(Double vlrAposentadoria25) {
		this.vlrAposentadoria25 = vlrAposentadoria25;
	}
	
	/**
	 * Identity is the identificador once assigned. An unsaved item, whose id is still null, equals
	 * only itself, so several new items can be kept together in a HashSet.
	 */
	@Override
    public boolean equals(final Object other) {
         if (this == other)
             return true;
         // instanceof returns false for null and accepts subclasses such as provider proxies.
         // Calling getIdentificador() rather than reading the field lets a proxy answer with its
         // loaded id.
         if (!(other instanceof ItemPrevisaoFinanceiraFerias))
             return false;
         ItemPrevisaoFinanceiraFerias castOther = (ItemPrevisaoFinanceiraFerias) other;
         // Trace: ids 5 and 5 reach EqualsBuilder and give true. Ids 5 and null give false. Two
         // different unsaved items also give false here, because only the identity check above
         // matches them.
         if (this.getIdentificador() == null || castOther.getIdentificador() == null)
             return false;
         return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hash codes, which keeps hashCode consistent with equals. All
        // unsaved items share one hash code, and assigning an id changes the hash of an item
        // already held in a hash-based collection.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
