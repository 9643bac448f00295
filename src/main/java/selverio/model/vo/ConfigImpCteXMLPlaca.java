/*
 * Maps config_imp_cte_xml_placa, a vehicle plate linked to a ConfiguracaoImpCteXML. The unique
 * constraint is on PLACA alone, so a plate can belong to at most one row in the whole table, not
 * one per configuration. Mapping is through the getters, and equality and hashing use only the
 * generated id.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Unlike the component table, the constraint does not include id_conf_imp_cte_xml, so saving the
 * same plate under a second configuration violates it.
 */
@Entity
@Table(name = "config_imp_cte_xml_placa",
		uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CONFIG_IMP_CTE_XML_PLACA", columnNames = { "PLACA" }) })
@DinamycReportClass(name = "Configuracao importacao Cte por XML placa")
public class ConfigImpCteXMLPlaca implements Serializable {

	private Long identificador;
	private String placa;
	private ConfiguracaoImpCteXML confImpCteXML;
	
	public ConfigImpCteXMLPlaca() {
	}

	@Id
	@Column(name = "ID_config_imp_cte_xml_placa", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_IMP_CTE_XML_PLACA")
	@DinamycReportMethods(name = "Identificador Config. Imp. cte XML Placa")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Plates longer than 10 characters do not fit this column.
	@Column(name = "placa", length = 10)
	@DinamycReportMethods(name = "Placa")
	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	@ManyToOne
	@JoinColumn(name = "id_conf_imp_cte_xml")
	@DinamycReportMethods(name = "Configuracao Importacao Cte XML")
	@ForeignKey(name = "FK_conf_imp_cte_xml_pl_conf_imp")
	public ConfiguracaoImpCteXML getConfImpCteXML() {
		return confImpCteXML;
	}

	public void setConfImpCteXML(ConfiguracaoImpCteXML confImpCteXML) {
		this.confImpCteXML = confImpCteXML;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigImpCteXMLPlaca)) {
			return false;
		}
		ConfigImpCteXMLPlaca castOther = (ConfigImpCteXMLPlaca) other;
		// Equality ignores the plate and configuration; only identificador counts, and two null
		// ids compare equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash taken from identificador only, consistent with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the plate, which is null until set.
		return this.placa;
	}
}
