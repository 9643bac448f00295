/*
 * Maps config_imp_cte_xml_p_desc, a discount percentage attached to a ConfiguracaoImpCteXML
 * through id_conf_imp_cte_xml. Unlike the sibling entities it has no unique constraint, so one
 * configuration may hold several percentages, including equal ones. Mapping uses property access
 * and identity rests on the generated id.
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
@Table(name = "config_imp_cte_xml_p_desc")
@DinamycReportClass(name = "Configuracao importacao Cte por XML percentual de desconto")
public class ConfigImpCteXMLPercDesc implements Serializable {

	private Long identificador;
	/**
	 * Starts at 0d so a new instance has a value for the non-null column and for toString.
	 */
	private Double percDesconto = 0d;
	private ConfiguracaoImpCteXML confImpCteXML;
	
	public ConfigImpCteXMLPercDesc() {
	}

	@Id
	@Column(name = "ID_config_imp_cte_xml_p_desc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_config_imp_cte_xml_p_desc")
	@DinamycReportMethods(name = "Identificador Config. Imp. cte XML Perc. Desconto")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_conf_imp_cte_xml")
	@DinamycReportMethods(name = "Configuracao Importacao Cte XML")
	@ForeignKey(name = "FK_conf_imp_cte_xml_pdes_conf_i")
	public ConfiguracaoImpCteXML getConfImpCteXML() {
		return confImpCteXML;
	}

	public void setConfImpCteXML(ConfiguracaoImpCteXML confImpCteXML) {
		this.confImpCteXML = confImpCteXML;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfigImpCteXMLPercDesc)) {
			return false;
		}
		ConfigImpCteXMLPercDesc castOther = (ConfigImpCteXMLPercDesc) other;
		// Compares identificador only; two unsaved instances with null ids are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Derived from identificador only, so the value differs before and after the id is
		// assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Dereferences percDesconto, so after setPercDesconto(null) this throws
		// NullPointerException.
		return this.percDesconto.toString();
	}

	/**
	 * The column is declared not null, and the stored value is the Double held by the field.
	 */
	@Column(name = "perc_desconto", scale = 15,  precision = 6, 
	nullable=false)
	@DinamycReportMethods(name = "Perc. desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}	
}
