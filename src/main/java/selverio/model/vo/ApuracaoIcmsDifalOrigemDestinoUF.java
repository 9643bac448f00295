/*
 * Maps one row of APUR_ICMS_DIFAL_ORIG_DEST_UF: a set of Double amounts for a single
 * UnidadeFederativa. The row is tied by a lazy many-to-one to its parent
 * ApuracaoIcmsDifalOrigemDestino and owns two child lists that are saved and deleted along with
 * it. The mapping annotations sit on the getters, so Hibernate uses property access and reads and
 * writes state through the getter and setter pairs rather than the fields. The constructor zeroes
 * every Double and creates both lists before any setter runs. Equality rests on the
 * sequence-generated identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APUR_ICMS_DIFAL_ORIG_DEST_UF")
@DinamycReportClass(name = "Apuracao Icms Difal Origem Destino UF")
public class ApuracaoIcmsDifalOrigemDestinoUF implements Serializable {

	/**
	 * Null until Hibernate draws a value from the sequence GEN_APUR_ICMS_DIFAL_ORIG_DES_UF on
	 * persist; equals, hashCode and toString all depend on it, so their results change at that
	 * moment.
	 */
	private Long identificador;
	private ApuracaoIcmsDifalOrigemDestino apuracaoIcmsDifalOrigemDestino;
	private UnidadeFederativa uf;
	private Double valorSaldoCredorAnteriorDifal;
	private Double valorTotalDebitosDifal;
	private Double valorOutrosDebitosDifal;
	private Double valorTotalDebitosFCP;
	private Double valorTotalCreditosDifal;
	private Double valorOutrosCreditosDifal;
	private Double valorTotalCreditosFCP;
	private Double valorSaldoDevedorAnteriorDifal;
	private Double valorDeducoes;
	private Double valorDebitoEspecial;
	private List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher;
	private List<AjusteApuracaoIcmsDifal> ajustesApuracao;
	private Double valorSaldoCredorAnteriorFCP;
	private Double valorSaldoDevedorAnteriorFCP;
	private Double valorSaldoCredorTransportarFCP;
	/**
	 * Starts at 0 from this initializer rather than the constructor, and its column, unlike the
	 * amount columns, is not declared nullable = false, so the mapping lets a null from the setter
	 * through to the row.
	 */
	private Short indicadorMovimento = 0;

	/**
	 * Each amount starts at 0.0 because its column is mapped nullable = false, so a row built and
	 * saved without touching a field still inserts. Both lists start empty, so callers can add
	 * children at once and the cascades always have a collection to walk.
	 */
	public ApuracaoIcmsDifalOrigemDestinoUF() {
		valorSaldoCredorAnteriorDifal = 0.0;
		valorTotalDebitosDifal = 0.0;
		valorOutrosDebitosDifal = 0.0;
		valorTotalDebitosFCP = 0.0;
		valorTotalCreditosDifal = 0.0;
		valorOutrosCreditosDifal = 0.0;
		valorTotalCreditosFCP = 0.0;
		valorSaldoDevedorAnteriorDifal = 0.0;
		valorDeducoes = 0.0;
		valorDebitoEspecial = 0.0;
		obrigacoesRecolher = new ArrayList<ItemObrigIcmsDifalRecolher>();
		ajustesApuracao = new ArrayList<AjusteApuracaoIcmsDifal>();
		valorSaldoCredorAnteriorFCP = 0.0;
		valorSaldoDevedorAnteriorFCP = 0.0;
		valorSaldoCredorTransportarFCP = 0.0;

	}

	@Id
	@Column(name = "ID_APUR_ICMS_DIFAL_ORIG_DEST_UF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APUR_ICMS_DIFAL_ORIG_DES_UF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: Hibernate loads the parent only when it is first read through this getter inside an
	 * open session; read outside one, it throws LazyInitializationException. The parent's key is
	 * stored in id_APUR_ICMS_DIFAL_ORIG_DEST.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_APUR_ICMS_DIFAL_ORIG_DEST")
	@DinamycReportMethods(name = "Apuracao Icms Difal Origem Destino")
	@ForeignKey(name = "FK_AP_ICMS_DIF_ORIG_DEST_UF_AP")
	public ApuracaoIcmsDifalOrigemDestino getApuracaoIcmsDifalOrigemDestino() {
		return apuracaoIcmsDifalOrigemDestino;
	}

	public void setApuracaoIcmsDifalOrigemDestino(ApuracaoIcmsDifalOrigemDestino apuracaoIcmsDifalOrigemDestino) {
		this.apuracaoIcmsDifalOrigemDestino = apuracaoIcmsDifalOrigemDestino;
	}

	/**
	 * Same lazy loading as the parent link, with the UF's key held in id_UF.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_UF")
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_AP_ICMS_DIF_ORIG_DEST_UF_UF")
	public UnidadeFederativa getUf() {
		return uf;
	}

	public void setUf(UnidadeFederativa uf) {
		this.uf = uf;
	}

	/**
	 * Every amount column from here on follows this pattern: a nullable = false column, a report
	 * label, and a plain getter and setter with no rounding or checks. A null passed to one of
	 * these setters therefore fails at insert, not in the setter.
	 */
	@Column(name = "vr_saldo_credor_ant_difal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Saldo Credor Anterior Difal")
	public Double getValorSaldoCredorAnteriorDifal() {
		return valorSaldoCredorAnteriorDifal;
	}

	public void setValorSaldoCredorAnteriorDifal(Double valorSaldoCredorAnteriorDifal) {
		this.valorSaldoCredorAnteriorDifal = valorSaldoCredorAnteriorDifal;
	}

	@Column(name = "vr_total_debitos_difal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Total Debitos Difal")
	public Double getValorTotalDebitosDifal() {
		return valorTotalDebitosDifal;
	}

	public void setValorTotalDebitosDifal(Double valorTotalDebitosDifal) {
		this.valorTotalDebitosDifal = valorTotalDebitosDifal;
	}

	@Column(name = "vr_outros_debitos_difal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Outros Debitos Difal")
	public Double getValorOutrosDebitosDifal() {
		return valorOutrosDebitosDifal;
	}

	public void setValorOutrosDebitosDifal(Double valorOutrosDebitosDifal) {
		this.valorOutrosDebitosDifal = valorOutrosDebitosDifal;
	}

	@Column(name = "vr_total_debitos_fcp", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Total Debitos Fundo Pobreza")
	public Double getValorTotalDebitosFCP() {
		return valorTotalDebitosFCP;
	}

	public void setValorTotalDebitosFCP(Double valorTotalDebitosFCP) {
		this.valorTotalDebitosFCP = valorTotalDebitosFCP;
	}

	@Column(name = "vr_total_creditos_difal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Total Creditos Difal")
	public Double getValorTotalCreditosDifal() {
		return valorTotalCreditosDifal;
	}

	public void setValorTotalCreditosDifal(Double valorTotalCreditosDifal) {
		this.valorTotalCreditosDifal = valorTotalCreditosDifal;
	}

	@Column(name = "vr_outros_creditos_difal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Outros Creditos Difal")
	public Double getValorOutrosCreditosDifal() {
		return valorOutrosCreditosDifal;
	}

	public void setValorOutrosCreditosDifal(Double valorOutrosCreditosDifal) {
		this.valorOutrosCreditosDifal = valorOutrosCreditosDifal;
	}

	@Column(name = "vr_total_creditos_fcp", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Total Creditos Fundo Pobreza")
	public Double getValorTotalCreditosFCP() {
		return valorTotalCreditosFCP;
	}

	public void setValorTotalCreditosFCP(Double valorTotalCreditosFCP) {
		this.valorTotalCreditosFCP = valorTotalCreditosFCP;
	}

	@Column(name = "vr_saldo_devedor_ant_difal", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Saldo Devedor Anterior Difal")
	public Double getValorSaldoDevedorAnteriorDifal() {
		return valorSaldoDevedorAnteriorDifal;
	}

	public void setValorSaldoDevedorAnteriorDifal(Double valorSaldoDevedorAnteriorDifal) {
		this.valorSaldoDevedorAnteriorDifal = valorSaldoDevedorAnteriorDifal;
	}

	/**
	 * Delegates to Object.toString, which prints the class name and the hex form of hashCode();
	 * because hashCode is overridden, that part comes from the identifier and changes once the
	 * identifier is assigned.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * When both identifiers are set, they alone decide equality, so a detached copy and a managed
	 * instance of the same row are equal. If either is null, Object.equals applies, meaning the
	 * same reference. Example: ids 7 and 7 give true; ids 7 and null give false unless both sides
	 * are one object; a null argument fails instanceof and gives false.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ApuracaoIcmsDifalOrigemDestinoUF))
			return false;
		ApuracaoIcmsDifalOrigemDestinoUF castOther = (ApuracaoIcmsDifalOrigemDestinoUF) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built from the identifier only, so it matches equals for saved rows. HashCodeBuilder yields
	 * one fixed value for a null id, so all unsaved instances share it. An instance put in a
	 * hash-based set before persist is looked up under its old hash afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Inverse side: the child's apuracaoIcmsDifalOrigemDestinoUF property holds the foreign key,
	 * so each item added here needs that back-reference set, or no link is written. Cascade ALL
	 * plus DELETE_ORPHAN saves and deletes items with this row and deletes any item removed from
	 * the list. FetchMode.SELECT loads the list with its own query on first access.
	 */
	@OneToMany(mappedBy = "apuracaoIcmsDifalOrigemDestinoUF", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Obrigacoes")
	public List<ItemObrigIcmsDifalRecolher> getObrigacoesRecolher() {
		return obrigacoesRecolher;
	}

	/**
	 * Hibernate calls this when loading. On a managed instance, changing the list in place keeps
	 * orphan tracking working, because that tracking is tied to the collection Hibernate handed
	 * out; replacing the whole list breaks the link with it.
	 */
	public void setObrigacoesRecolher(List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
		this.obrigacoesRecolher = obrigacoesRecolher;
	}

	/**
	 * Same cascade, orphan removal and lazy loading as obrigacoesRecolher, but the owning property
	 * on AjusteApuracaoIcmsDifal is named apuracaoIcms.
	 */
	@OneToMany(mappedBy = "apuracaoIcms", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Ajustes")
	public List<AjusteApuracaoIcmsDifal> getAjustesApuracao() {
		return ajustesApuracao;
	}

	public void setAjustesApuracao(List<AjusteApuracaoIcmsDifal> ajustesApuracao) {
		this.ajustesApuracao = ajustesApuracao;
	}

	@Column(name = "vr_deducoes", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Deducoes")
	public Double getValorDeducoes() {
		return valorDeducoes;
	}

	public void setValorDeducoes(Double valorDeducoes) {
		this.valorDeducoes = valorDeducoes;
	}

	@Column(name = "vr_debito_especial", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Debito Especial")
	public Double getValorDebitoEspecial() {
		return valorDebitoEspecial;
	}

	public void setValorDebitoEspecial(Double valorDebitoEspecial) {
		this.valorDebitoEspecial = valorDebitoEspecial;
	}

	@Column(name = "vr_saldo_credor_ant_fcp", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Saldo Credor Anterior Fundo Pobreza")
	public Double getValorSaldoCredorAnteriorFCP() {
		return valorSaldoCredorAnteriorFCP;
	}

	public void setValorSaldoCredorAnteriorFCP(Double valorSaldoCredorAnteriorFCP) {
		this.valorSaldoCredorAnteriorFCP = valorSaldoCredorAnteriorFCP;
	}

	@Column(name = "vr_saldo_devedor_ant_fcp", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Saldo Devedor Anterior Fundo Pobreza")
	public Double getValorSaldoDevedorAnteriorFCP() {
		return valorSaldoDevedorAnteriorFCP;
	}

	public void setValorSaldoDevedorAnteriorFCP(Double valorSaldoDevedorAnteriorFCP) {
		this.valorSaldoDevedorAnteriorFCP = valorSaldoDevedorAnteriorFCP;
	}

	@Column(name = "vr_saldo_credor_transp_fcp", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Vr Saldo Credor Transportar Fundo Pobreza")
	public Double getValorSaldoCredorTransportarFCP() {
		return valorSaldoCredorTransportarFCP;
	}

	public void setValorSaldoCredorTransportarFCP(Double valorSaldoCredorTransportarFCP) {
		this.valorSaldoCredorTransportarFCP = valorSaldoCredorTransportarFCP;
	}

	@Column(name = "INDICADOR_MOVIMENTO")
	@DinamycReportMethods(name = "Indicador Movimento")
	public Short getIndicadorMovimento() {
		return indicadorMovimento;
	}

	public void setIndicadorMovimento(Short indicadorMovimento) {
		this.indicadorMovimento = indicadorMovimento;
	}

}
