/*
 * Holds one Colaborador's amounts within a ProvisaoDec: base salary, averages, highest pay, avos,
 * the provision value, the employer charges (INSS, third-party INSS, FGTS, RAT, 25-year
 * retirement, PIS) and a monthly value. The class only stores these numbers; they arrive already
 * computed through a constructor or the setters. Two lazy many-to-one links tie the line to its
 * collaborator and its ProvisaoDec. The generated identifier drives equality and hashing. The
 * no-argument constructor leaves every numeric field non-null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "item_provisao_dec")
@QueryClassFinder(name = "Item Provisao Decimo Terceiros")
@DinamycReportClass(name = "Item Provisao Decimo Terceiro")
public class ItemProvisaoDec implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private ProvisaoDec provisao;
	private Double salarioBase;
	private Double vlrMedias;
	private Double maiorRemuneracao;
	private Double avos;
	private Double vlrDec;
	private Double vlrInssEmpresa;
	private Double vlrInssTerceiros;
	private Double vlrFgts;
	private Double vlrRat;
	private Double vlrAposentadoria25Anos;
	private Double valorMensal;
	/**
	 * Only vlrPis has a field initializer, so it is 0.0 under every constructor unless the
	 * 13-argument one passes another value.
	 */
	private Double vlrPis = 0.0;
	
	/**
	 * Sets the other eleven amounts to zero, so a default instance carries no nulls into the
	 * not-null columns vlr_inss_terceiros, aposentadoria_vinte_cinco_anos and valor_mensal.
	 */
	public ItemProvisaoDec(){
		this.salarioBase = 0d;
		this.vlrMedias = 0d;
		this.maiorRemuneracao = 0d;
		this.avos = 0d;
		this.vlrDec = 0d;
		this.vlrInssEmpresa = 0d;
		this.vlrInssTerceiros = 0d;
		this.vlrFgts = 0d;
		this.vlrRat = 0d;
		this.vlrAposentadoria25Anos = 0d;
		this.valorMensal = 0d;
	}
	
	/**
	 * Copies the given values as they are, nulls included. This constructor does not assign
	 * valorMensal, so it stays null, and vlrPis keeps 0.0. provisao and identificador are left to
	 * the setters and the provider.
	 */
	public ItemProvisaoDec(Colaborador colaborador, Double salarioBase, Double vlrMedias, Double maiorRemuneracao, 
			Double avos, Double vlrDec, Double vlrInssEmpresa, Double vlrInssTerceiros, Double vlrFgts, Double vlrRat,  
			Double vlrAposentadoria25Anos) {
		this.colaborador = colaborador;
		this.salarioBase = salarioBase;
		this.vlrMedias = vlrMedias;
		this.maiorRemuneracao = maiorRemuneracao;
		this.avos = avos;
		this.vlrDec = vlrDec;
		this.vlrInssEmpresa = vlrInssEmpresa;
		this.vlrInssTerceiros = vlrInssTerceiros;
		this.vlrFgts = vlrFgts;
		this.vlrRat = vlrRat;
		this.vlrAposentadoria25Anos = vlrAposentadoria25Anos;
	}

	/**
	 * Same as the constructor above, with the PIS charge and the monthly share (valorMensal).
	 */
	public ItemProvisaoDec(Colaborador colaborador, Double salarioBase, Double vlrMedias, Double maiorRemuneracao,
			Double avos, Double vlrDec, Double vlrInssEmpresa, Double vlrInssTerceiros, Double vlrFgts, Double vlrRat,
			Double vlrAposentadoria25Anos, Double vlrPis, Double valorMensal) {
		// Delegating first runs the shorter constructor, where the initializer has already set
		// vlrPis to 0.0. The two assignments below then replace that value and fill valorMensal.
		this(colaborador, salarioBase, vlrMedias, maiorRemuneracao, avos, vlrDec, vlrInssEmpresa, vlrInssTerceiros,
				vlrFgts, vlrRat, vlrAposentadoria25Anos);
		this.vlrPis = vlrPis;
		this.valorMensal = valorMensal;
	}


	/**
	 * Null until persist draws a value from GEN_ITEM_PROVISAO_DEC. It is also exposed as a
	 * query-finder field labelled Identificador.
	 */
	@Id
	@Column(name = "ID_ITEM_PROVISAO_FERIAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PROVISAO_DEC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: getColaborador may hand back a proxy whose fields load on first access inside an
	 * open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_PROVISAO_DEC_COLABORADO")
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

	/**
	 * The parameter names on this and several following setters do not match their properties.
	 * Each setter still writes the property its method name states, here salarioBase.
	 */
	public void setSalarioBase(Double vlrFerias) {
		this.salarioBase = vlrFerias;
	}

	@Column(name = "vlr_medias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Medias")
	public Double getVlrMedias() {
		return vlrMedias;
	}

	public void setVlrMedias(Double vlrAbono) {
		this.vlrMedias = vlrAbono;
	}

	@Column(name = "maior_remuneracao", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Maior Remuneracao")
	public Double getMaiorRemuneracao() {
		return maiorRemuneracao;
	}

	public void setMaiorRemuneracao(Double vlrSalarioBase) {
		this.maiorRemuneracao = vlrSalarioBase;
	}

	@Column(name = "avos", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Avos")
	public Double getAvos() {
		return avos;
	}

	public void setAvos(Double feriasProporcionais) {
		this.avos = feriasProporcionais;
	}

	@Column(name = "vlr_dec", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Dec")
	public Double getVlrDec() {
		return vlrDec;
	}

	public void setVlrDec(Double abonoProporcional) {
		this.vlrDec = abonoProporcional;
	}

	@Column(name = "vlr_inss_empresa", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Inss Empresa")
	public Double getVlrInssEmpresa() {
		return vlrInssEmpresa;
	}

	public void setVlrInssEmpresa(Double vlrEncInss) {
		this.vlrInssEmpresa = vlrEncInss;
	}

	@Column(name = "vlr_inss_terceiros", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Vlr Inss Terceiros")
	public Double getVlrInssTerceiros() {
		return vlrInssTerceiros;
	}

	public void setVlrInssTerceiros(Double vlrInssTerceiros) {
		this.vlrInssTerceiros = vlrInssTerceiros;
	}

	@Column(name = "vlr_fgts", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Vlr Fgts")
	public Double getVlrFgts() {
		return vlrFgts;
	}

	public void setVlrFgts(Double vlrFgts) {
		this.vlrFgts = vlrFgts;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemProvisaoDec))
			return false;
		ItemProvisaoDec castOther = (ItemProvisaoDec) other;
		// Unsaved instances (null key) compare by identity, so each unsaved line stays distinct in sets.
		if (this.getIdentificador() == null)
			return this == other;
		// If this line is saved but the other is not, the builder compares a value with null and
		// returns false. Two saved lines are equal exactly when their identifiers match, whatever
		// their amounts.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier 42 gives 17 × 37 + 42 = 671. Every unsaved line shares 629, which stays
		// consistent with equals because those lines compare by identity.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ProvisaoDec.class)
	@JoinColumn(name = "id_provisao")
	@DinamycReportMethods(name = "Provisão")
	@ForeignKey(name = "FK_ITEM_PROVISAO_DEC_PROVISAO")
	public ProvisaoDec getProvisao() {
		return provisao;
	}

	public void setProvisao(ProvisaoDec feriasProvisao) {
		this.provisao = feriasProvisao;
	}

	/**
	 * Mapped to the column rat, not vlr_rat, so SQL on the table uses that name while JPA queries
	 * use the property vlrRat.
	 */
	@Column(name = "rat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Rat")
	public Double getVlrRat() {
		return vlrRat;
	}

	public void setVlrRat(Double vlrRat) {
		this.vlrRat = vlrRat;
	}

	@Column(name = "aposentadoria_vinte_cinco_anos", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aposentadoria 25 anos")
	public Double getVlrAposentadoria25Anos() {
		return vlrAposentadoria25Anos;
	}

	public void setVlrAposentadoria25Anos(Double vlrAposentadoria25Anos) {
		this.vlrAposentadoria25Anos = vlrAposentadoria25Anos;
	}

	@Column(name = "vlr_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getVlrPis() {
		return vlrPis;
	}

	public void setVlrPis(Double vlrPis) {
		this.vlrPis = vlrPis;
	}

	/**
	 * Declared not nullable. The no-argument and 13-argument constructors set this value; the
	 * 11-argument one does not.
	 */
	@Column(name = "valor_mensal", scale = 15, precision = 4, nullable=false)
	@DinamycReportMethods(name = "Valor Mensal")
	public Double getValorMensal() {
		return valorMensal;
	}

	public void setValorMensal(Double valorMensal) {
		this.valorMensal = valorMensal;
	}
}
