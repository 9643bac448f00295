/*
 * Maps UF_ORIGEM_DESTINO as a JPA entity that pairs an origin and a destination UnidadeFederativa
 * with an ICMS rate defaulting to 0.0. A table-level unique constraint allows one row per ordered
 * origin-destination pair. The class does not override equals or hashCode, so instances compare by
 * object identity.
 */
package selverio.model.vo;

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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "UF_ORIGEM_DESTINO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_UF_ORIGEM_DESTINO", columnNames = { "ID_UF_ORIGEM", "ID_UF_DESTINO" }) })
@DinamycReportClass(name = "Origem Destino")
public class UnidadeFederativaOrigDest implements Serializable {

	private Long identificador;
	private UnidadeFederativa unidadeFedDestino;
	private UnidadeFederativa unidadeFedOrigem;
	// The column is NOT NULL, so an unset rate persists as 0.0.
	private Double aliquotaICMS = 0.0;

	public UnidadeFederativaOrigDest() {
		super();
	}

	@Id
	@Column(name = "ID_ORIGEM_DESTINO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_UF_ORIGEM_DESTINO")
	@DinamycReportMethods(name ="Id. Origem Destino")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The JPA default fetch for @ManyToOne is eager, so both UFs load with the row. The getters
	// are read by the provider through property access.
	@ManyToOne
	@JoinColumn(name = "ID_UF_DESTINO")
	@DinamycReportMethods(name ="Unidade Federativa")
	@ForeignKey(name="FK_UF_ORIGEM_DESTINO_DESTINO")
	public UnidadeFederativa getUnidadeFedDestino() {
		return unidadeFedDestino;
	}

	// A null destination is not checked here; the unique constraint treats the null column
	// according to the database's null rules.
	public void setUnidadeFedDestino(UnidadeFederativa unidadeFedDestino) {
		this.unidadeFedDestino = unidadeFedDestino;
	}

	@ManyToOne
	@JoinColumn(name = "ID_UF_ORIGEM")
	@DinamycReportMethods(name ="U.F. Origem")
	@ForeignKey(name="FK_UF_ORIGEM_DESTINO_ORIGEM")
	public UnidadeFederativa getUnidadeFedOrigem() {
		return unidadeFedOrigem;
	}

	public void setUnidadeFedOrigem(UnidadeFederativa unidadeFedOrigem) {
		this.unidadeFedOrigem = unidadeFedOrigem;
	}

	@Column(name = "ALIQUOTA_ICMS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name ="Aliquota ICMS")
	public Double getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(Double aliquotaICMS) {
		this.aliquotaICMS = aliquotaICMS;
	}

}
