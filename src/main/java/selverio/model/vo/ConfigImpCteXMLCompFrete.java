/*
 * Maps one row of CONFIG_IMP_CTE_XML_COMP_FR, which ties a component description to a
 * ConfiguracaoImpCteXML and a ComponenteFrete and holds an aplicarTaxas flag. All mapping
 * annotations sit on the getters, so JPA reads and writes the entity through its getters and
 * setters rather than its fields. Equality and hashing use only the generated identificador.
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
 * The unique constraint covers descricao_comp and id_conf_imp_cte_xml together, so a description
 * may repeat across configurations but appear only once within one configuration.
 */
@Entity
@Table(name = "CONFIG_IMP_CTE_XML_COMP_FR",
		uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CONFIG_IMP_CTE_XML_COMP_FR", columnNames = { "DESCRICAO_COMP","ID_CONF_IMP_CTE_XML" }) })
@DinamycReportClass(name = "Configuracao importacao Cte por XML Comp Frete")
public class ConfigImpCteXMLCompFrete implements Serializable {

	private Long identificador;
	private String descricaoComp;
	private ConfiguracaoImpCteXML confImpCteXML;
	private ComponenteFrete componenteFrete;
	// Starts at 0 so a new row stores 0 unless the setter is called, including with null.
	private Short aplicarTaxas = 0;

	public ConfigImpCteXMLCompFrete() {
	}

	// Because @Id is on a getter, the whole entity uses property access. The id comes from the
	// database sequence GEN_CONFIG_IMP_CTE_XML_COMP_F through the generator named "sequence".
	@Id
	@Column(name = "ID_CONF_IMP_CTE_XML_COMP_FR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_IMP_CTE_XML_COMP_F")
	@DinamycReportMethods(name = "Identificador Config. Imp. cte XML Comp Frete")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao_comp", length = 100)
	@DinamycReportMethods(name = "Descricao componente")
	public String getDescricaoComp() {
		return descricaoComp;
	}

	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}

	@ManyToOne
	@JoinColumn(name = "id_conf_imp_cte_xml")
	@DinamycReportMethods(name = "Configuracao Importacao Cte XML")
	@ForeignKey(name = "FK_conf_imp_cte_xml_c_frete_imp")
	public ConfiguracaoImpCteXML getConfImpCteXML() {
		return confImpCteXML;
	}

	public void setConfImpCteXML(ConfiguracaoImpCteXML confImpCteXML) {
		this.confImpCteXML = confImpCteXML;
	}

	@Override
	public boolean equals(Object other) {
		// The instanceof test also makes a null argument return false.
		if (!(other instanceof ConfigImpCteXMLCompFrete)) {
			return false;
		}
		ConfigImpCteXMLCompFrete castOther = (ConfigImpCteXMLCompFrete) other;
		// Only identificador is compared, and EqualsBuilder treats two nulls as equal, so two
		// instances not yet saved compare equal whatever their other fields hold.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash follows identificador alone, matching equals, so it changes when the id is
		// first assigned on persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the description as is, so this yields null when no description was set.
		return this.descricaoComp;
	}

	@ManyToOne
	@JoinColumn(name = "id_componente_frete")
	@DinamycReportMethods(name = "Componente Frete")
	@ForeignKey(name = "FK_conf_imp_cte_xml_comp_frete")
	public ComponenteFrete getComponenteFrete() {
		return componenteFrete;
	}

	public void setComponenteFrete(ComponenteFrete componenteFrete) {
		this.componenteFrete = componenteFrete;
	}

	@Column(name = "aplicar_taxas")
	@DinamycReportMethods(name = "Aplicar Taxas")
	public Short getAplicarTaxas() {
		return aplicarTaxas;
	}

	public void setAplicarTaxas(Short aplicarTaxas) {
		this.aplicarTaxas = aplicarTaxas;
	}
}
