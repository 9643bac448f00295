/*
 * Maps one row of MEDICAO_GAS as a JPA entity that holds two text fields, three Long readings,
 * four Double readings and two links to LaudoAnaliseGas rows. With @Id on the getter the provider
 * uses property access, so each column is bound to a get/set pair found by method name. The two
 * LaudoAnaliseGas links use the JPA default eager fetch. equals falls back to object identity
 * while either key is missing, and compares keys once both exist.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name="MEDICAO_GAS")
@QueryClassFinder(name = "Medicao Gas")
@DinamycReportClass(name = "Medicao Gas")
public class MedicaoGas implements Serializable{
	
	/**
	 * Filled from the GEN_MEDICAO_GAS sequence when the entity is persisted.
	 */
	private Long identificador;
	private String combustivel;
	private String limites;
	/**
	 * The Long readings have no default, so unset ones are saved as NULL.
	 */
	private Long rotacao;
	private Long hCC;
	private Long hC;
	/**
	 * Double readings start at 0, so the non-nullable CO and F_DILUICAO columns receive a number
	 * even if their setters are never called.
	 */
	private Double cO = new Double(0);
	private Double cO2 = new Double(0);
	private Double cOC = new Double(0);
	private Double fDiluicao = new Double(0);
	
	private LaudoAnaliseGas laudoAnaliseGasEscapamento1;
	private LaudoAnaliseGas laudoAnaliseGasEscapamento2;
	
	@Id
	@Column(name = "ID_MEDICAO_GAS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MEDICAO_GAS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="LIMITES", length=50)	
	@DinamycReportMethods(name = "limites")
	public String getLimites() {
		return limites;
	}
	public void setLimites(String limites) {
		this.limites = limites;
	}
	
	@Column(name="COMBUSTIVEL", length=50)	
	@DinamycReportMethods(name = "Combustivel")
	public String getCombustivel() {
		return combustivel;
	}
	
	public void setCombustivel(String combustivel) {
		this.combustivel = combustivel;
	}	
	
	@Column(name="ROTACAO")
	@DinamycReportMethods(name = "rotacao")
	public Long getRotacao() {
		return rotacao;
	}
	
	public void setRotacao(Long rotacao) {
		this.rotacao = rotacao;
	}
	
	/**
	 * Under property access the provider pairs gethCC with sethCC by method name; renaming one
	 * half without the other breaks the HCC mapping, and the same holds for the other
	 * lowercase-prefixed pairs below.
	 */
	@Column(name="HCC")
	@DinamycReportMethods(name = "hCC")
	public Long gethCC() {
		return hCC;
	}
	
	public void sethCC(Long hCC) {
		this.hCC = hCC;
	}
	
	@Column(name="HC")
	@DinamycReportMethods(name = "hC")
	public Long gethC() {
		return hC;
	}
	
	public void sethC(Long hC) {
		this.hC = hC;
	}
	
	@Column(name="CO", scale=15, precision=4, nullable=false)
	@DinamycReportMethods(name = "co")
	public Double getcO() {
		return cO;
	}
	public void setcO(Double cO) {
		this.cO = cO;
	}
	
	@Column(name="CO2",scale=15, precision=4)	
	@DinamycReportMethods(name = "co2")
	public Double getcO2() {
		return cO2;
	}
	
	public void setcO2(Double cO2) {
		this.cO2 = cO2;
	}
	
	@Column(name="COC", scale=15, precision=4)
	@DinamycReportMethods(name = "coc")
	public Double getcOC() {
		return cOC;
	}
	
	public void setcOC(Double cOC) {
		this.cOC = cOC;
	}
	
	@Column(name="F_DILUICAO", scale=15, precision=4, nullable=false)
	@DinamycReportMethods(name = "fDiluicao")
	public Double getfDiluicao() {
		return fDiluicao;
	}
	
	public void setfDiluicao(Double fDiluicao) {
		this.fDiluicao = fDiluicao;
	}
	
	
	 @JoinColumn(name = "ID_ESCAPAMENTO_1")
	 @DinamycReportMethods(name = "Documento Nao Conformidade")
	 @ManyToOne
	 @ForeignKey(name = "FK_MEDICAO_GAS_ESCAP1")
	public LaudoAnaliseGas getLaudoAnaliseGasEscapamento1() {
		return laudoAnaliseGasEscapamento1;
	}

	public void setLaudoAnaliseGasEscapamento1(
			LaudoAnaliseGas laudoAnaliseGasEscapamento1) {
		this.laudoAnaliseGasEscapamento1 = laudoAnaliseGasEscapamento1;
	}

	/**
	 * Independent of the first link, through its own column ID_ESCAPAMENTO_2; both can be null or
	 * reference the same laudo.
	 */
	@JoinColumn(name = "ID_ESCAPAMENTO_2")
	 @DinamycReportMethods(name = "Documento Nao Conformidade")
	 @ManyToOne 
	 @ForeignKey(name = "FK_MEDICAO_GAS_ESCAP2")
	public LaudoAnaliseGas getLaudoAnaliseGasEscapamento2() {
		return laudoAnaliseGasEscapamento2;
	}

	public void setLaudoAnaliseGasEscapamento2(
			LaudoAnaliseGas laudoAnaliseGasEscapamento2) {
		this.laudoAnaliseGasEscapamento2 = laudoAnaliseGasEscapamento2;
	}

	/**
	 * While either identifier is null, Object.equals decides, so two new instances with identical
	 * readings are unequal unless they are the same object; once both are persisted, for example
	 * both with key 7, the keys decide and they are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MedicaoGas)) {
			return false;
		}
		MedicaoGas castOther = (MedicaoGas) other;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null))
			return super.equals(other);
		
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Every unsaved instance gets the hash of a null key, which still agrees with the
	 * identity-based equals; after persist the hash follows the identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
