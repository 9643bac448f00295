/*
 * Persists one planned occupation of a productive cell as a row of prev_ocup_cel_prod. The mapping
 * annotations sit on the getters, so JPA reads and writes the state through these accessors rather
 * than through the fields. Each row links a cell, a production period and up to two
 * order-subdivision references. It also carries an hour count, an expected-efficiency hour count
 * and a start and end timestamp. equals and hashCode follow the generated id once it exists and
 * fall back to object identity before the row is saved.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prev_ocup_cel_prod")
@DinamycReportClass(name = "Ocupacao Celula Produtiva")
public class PrevOcupCelulaProdutiva implements Serializable {

	/**
	 * Stays null until the sequence assigns it on persist; equals and hashCode both depend on it.
	 */
	private Long identificador;
	private CelulaProdutiva celulaProdutiva;
	/**
	 * Starts at 0.0 so that a new object meets the not-null numero_horas column without an
	 * explicit set; passing null to the setter would fail that constraint on insert.
	 */
	private Double numeroHoras = 0.0;
	private PeriodoProducao periodoProducao;
	/**
	 * The two subdivision links are independent nullable references, and nothing in this class
	 * requires one to be set or stops both from being set.
	 */
	private SubdivisaoOSProdLinhaProd subdivisaoOsLinProd;
	private SubdivisaoOSProdSobEnc subdivisaoOsSobEnc;
	/**
	 * Both dates default to the moment of construction, time of day included, because the columns
	 * are TIMESTAMP; loading a row overwrites them with the stored values.
	 */
	private Date dataInicial = new Date();
	private Date dataFinal = new Date();

	@Id
	@Column(name = "ID_prev_ocup_cel_prod", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_OCUPACAO_CEL_PRODUTIVA", name = "sequence")
	@DinamycReportMethods(name = "Id. Ocupacao Celula Produtiva")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so JPA's default eager fetching for many-to-one loads the cell
	 * together with this row; the same applies to the period and both subdivisions.
	 */
	@ManyToOne
	@JoinColumn(name = "id_celula_produtiva")
	@DinamycReportMethods(name = "Celula Produtiva")
	@ForeignKey(name = "FK_PREV_OCUP_CEL_PROD_CEL_PROD")
	public CelulaProdutiva getCelulaProdutiva() {
		return celulaProdutiva;
	}

	public void setCelulaProdutiva(CelulaProdutiva celulaProdutiva) {
		this.celulaProdutiva = celulaProdutiva;
	}

	@Column(name = "numero_horas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Numero Horas")
	public Double getNumeroHoras() {
		return numeroHoras;
	}

	public void setNumeroHoras(Double numeroHoras) {
		this.numeroHoras = numeroHoras;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevOcupCelulaProdutiva))
			return false;
		PrevOcupCelulaProdutiva castOther = (PrevOcupCelulaProdutiva) other;
		// If either object has no id yet, equality falls back to Object identity, so two unsaved
		// instances with the same data are distinct. Once both have ids, only the ids are compared
		// and every other field is ignored.
		if (this.getIdentificador() == null
				|| castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the id, which keeps equal objects on equal hashes. Every unsaved instance
		// hashes alike, and the hash changes when the id is assigned, so an object placed in a
		// hash-based collection before persist is looked up under a different hash afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_periodo_producao_pcp")
	@DinamycReportMethods(name = "Periodo Producao PCP")
	@ForeignKey(name = "FK_PREV_OCUP_CEL_PROD_PER_PROD")
	public PeriodoProducao getPeriodoProducao() {
		return periodoProducao;
	}

	public void setPeriodoProducao(PeriodoProducao periodoProducao) {
		this.periodoProducao = periodoProducao;
	}

	@ManyToOne
	@JoinColumn(name = "id_subdivisao_os_pr_lin_pr")
	@DinamycReportMethods(name = "Subdivisao OS Producao Linha Producao")
	@ForeignKey(name = "FK_PREV_OCUP_CEL_PROD_SUB_LIN")
	public SubdivisaoOSProdLinhaProd getSubdivisaoOsLinProd() {
		return subdivisaoOsLinProd;
	}

	public void setSubdivisaoOsLinProd(
			SubdivisaoOSProdLinhaProd subdivisaoOsLinProd) {
		this.subdivisaoOsLinProd = subdivisaoOsLinProd;
	}

	@ManyToOne
	@JoinColumn(name = "id_subdivisao_sob_enc")
	@DinamycReportMethods(name = "Subdivisao OS Producao Sob Encomenda")
	@ForeignKey(name = "FK_PREV_OCUP_CEL_PROD_SUB_ENC")
	public SubdivisaoOSProdSobEnc getSubdivisaoOsSobEnc() {
		return subdivisaoOsSobEnc;
	}

	public void setSubdivisaoOsSobEnc(
			SubdivisaoOSProdSobEnc subdivisaoOsSobEnc) {
		this.subdivisaoOsSobEnc = subdivisaoOsSobEnc;
	}

	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(value = TemporalType.TIMESTAMP)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Declared away from the other fields but mapped the same way through its getter; it defaults
	 * to 0.0, while its column, unlike numero_horas, accepts null.
	 */
	private Double numeroHorasEficEsperada = 0.0;

	@Column(name = "NUMERO_HORAS_EFIC_ESPERADA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Numero Horas Efic Esperada")
	public Double getNumeroHorasEficEsperada() {
		return numeroHorasEficEsperada;
	}

	public void setNumeroHorasEficEsperada(Double numeroHorasEficEsperada) {
		this.numeroHorasEficEsperada = numeroHorasEficEsperada;
	}
}
