/*
 * Maps one row of cultura_safra_PROP_RURAL, recording how many hectares of one EspecieCulturas are
 * planted in one SafraPropriedadeRural. The mapping annotations sit on the getters, so Hibernate
 * reads and writes state through these getters and setters, and the report annotations label the
 * same properties. Equality and hashing rest only on the generated identificador.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "cultura_safra_PROP_RURAL")
@DinamycReportClass(name = "Cultura Safra Prop. Rural")
public class CulturaSafraPropRural implements Serializable {

	private Long identificador;
	private EspecieCulturas especieCultura;
	/**
	 * Starts at 0.0 so a new row meets the non-null area_ha column unless a caller passes null to
	 * the setter.
	 */
	private Double areaHa = 0.0;
	private SafraPropriedadeRural safraPropriedadeRural;

	@Id
	@Column(name = "ID_cultura_safra_PROP_RURAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cultura_safra_PROP_RURAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_especie_cultura")
	@DinamycReportMethods(name = "Espécie Cultura")
	@ForeignKey(name = "FK_cult_safra_pr_esp_cultura")
	public EspecieCulturas getEspecieCultura() {
		return especieCultura;
	}

	public void setEspecieCultura(EspecieCulturas cultura) {
		this.especieCultura = cultura;
	}

	@Column(name = "area_ha", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Área HA")
	public Double getAreaHa() {
		return areaHa;
	}

	public void setAreaHa(Double areaHa) {
		this.areaHa = areaHa;
	}

	@ManyToOne
	@JoinColumn(name = "id_safra_propriedade_rural")
	@DinamycReportMethods(name = "Safra Prop. Rural")
	@ForeignKey(name = "FK_cult_safra_pr_prop_rural")
	public SafraPropriedadeRural getSafraPropriedadeRural() {
		return safraPropriedadeRural;
	}

	public void setSafraPropriedadeRural(SafraPropriedadeRural safraPropriedadeRural) {
		this.safraPropriedadeRural = safraPropriedadeRural;
	}

	/**
	 * Returns false whenever the other side has no identificador yet, so an unsaved instance
	 * matches nothing, not even the same reference; saved rows match when their ids are equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof CulturaSafraPropRural))
			return false;
		CulturaSafraPropRural castOther = (CulturaSafraPropRural) other;
		if (castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	/**
	 * Built from identificador alone, so the value changes once the generated id is assigned on
	 * save; an instance put in a hash set before saving will not be found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
