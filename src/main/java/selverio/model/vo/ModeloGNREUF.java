/*
 * Maps one row of modelo_gnre_uf, which pairs a ModeloGNRE with a GNREUF and holds a percentage
 * and two short flags for that pair. Like the other entities, it uses property access with a
 * sequence-generated identifier. Equality prefers the model-and-state pair over the identifier,
 * while hashCode reads only the identifier.
 */
package selverio.model.vo;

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
@Table(name = "modelo_gnre_uf")
@DinamycReportClass(name = "Modelo GNRE UF")
public class ModeloGNREUF implements Serializable {

	private Long identificador;
	/**
	 * A new entry starts with percentual 0.0, ativo 1 and gerarGuia 0, so saving it without
	 * setting them writes those values. The percentual column is declared not null, so setting it
	 * to null makes the insert fail.
	 */
	private Double percentual = 0.0;
	private ModeloGNRE modeloGNRE;
	private GNREUF gnreUF;
	private Short ativo = 1;
	private Short gerarGuia = 0;

	@Id
	@Column(name = "ID_modelo_gnre_uf", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_modelo_gnre_uf")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo GNRE UF")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Percentual")
	@Column(name = "PERCENTUAL", scale = 15, precision = 2, nullable = false)
	public Double getPercentual() {
		return percentual;
	}

	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}

	/**
	 * A JPA many-to-one is eager by default, so loading an entry also loads its model, and the
	 * same holds for gnreUF.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modelo_gnre")
	@DinamycReportMethods(name = "Modelo GNRE")
	@ForeignKey(name = "FK_MODELO_GNRE_MOD_UF")
	public ModeloGNRE getModeloGNRE() {
		return modeloGNRE;
	}

	public void setModeloGNRE(ModeloGNRE modeloGNRE) {
		this.modeloGNRE = modeloGNRE;
	}

	@DinamycReportMethods(name = "Ativo")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * When both sides have a model, equality compares the models and their states, so two entries
	 * for different states of the same model differ. Only otherwise are identifiers compared.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloGNREUF)) {
			return false;
		}
		ModeloGNREUF castOther = (ModeloGNREUF) other;
		// For example, entries with identifiers 3 and 8 that share the same model and state are
		// equal. Whether the states match comes from GNREUF's own equals.
		if (this.getModeloGNRE() != null && castOther.getModeloGNRE() != null) {
			return new EqualsBuilder().append(this.getModeloGNRE(), castOther.getModeloGNRE())
					.append(this.getGnreUF(), castOther.getGnreUF()).isEquals();
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the identifier is read here, and HashCodeBuilder turns a null identifier into a
		// fixed value.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_gnre_uf")
	@DinamycReportMethods(name = "GNRE UF")
	@ForeignKey(name = "FK_MODELO_GNRE_UF_GNRE_UF")
	public GNREUF getGnreUF() {
		return gnreUF;
	}

	/**
	 * Property access pairs this setter with getGnreUF by method name, so the parameter name
	 * gnreEstado has no effect on the mapping.
	 */
	public void setGnreUF(GNREUF gnreEstado) {
		this.gnreUF = gnreEstado;
	}

	@Column(name = "gerar_guia")
	@DinamycReportMethods(name = "Gerar Guia")
	public Short getGerarGuia() {
		return gerarGuia;
	}

	public void setGerarGuia(Short gerarGuia) {
		this.gerarGuia = gerarGuia;
	}

}
