/*
 * Maps the business_intelligence_obj row that ties a BusinessIntelligence record to a
 * ClasseModeloBI and carries a usarDistinct flag. Neither relation owns a column here: both are
 * mappedBy, so the foreign keys live in ClasseModeloBI and BusinessIntelligence and must be set on
 * those sides to be saved. The ClasseModeloBI is loaded eagerly, and the cascade settings tie its
 * lifecycle to this object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "business_intelligence_obj")
@DinamycReportClass(name = "Business Inteligence Objetos")
public class BusinessIntelligenceObjetos implements Serializable {

	private Long identificador;
	private ClasseModeloBI classeModeloBI;
	/**
	 * Defaults to 0, so new rows store a value without the setter being called.
	 */
	private Short usarDistinct = (short) 0;
	private BusinessIntelligence businessIntelligence;

	@Id
	@Column(name = "ID_business_intelligence_obj", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_intelligence_obj", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Cascade ALL means saving or deleting this object does the same to its ClasseModeloBI. The
	 * eager fetch loads that object with every row.
	 */
	@OneToOne(mappedBy="businessIntelligenceObjetos",fetch = FetchType.EAGER)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Registro de Origem para geracao BI")
	public ClasseModeloBI getClasseModeloBI() {
		return classeModeloBI;
	}

	public void setClasseModeloBI(ClasseModeloBI classeModeloBI) {
		this.classeModeloBI = classeModeloBI;
	}

	@DinamycReportMethods(name = "Usar selecionador distinto")
	@Column(name = "usar_distinct")
	public Short getUsarDistinct() {
		return usarDistinct;
	}

	public void setUsarDistinct(Short usarDistinct) {
		this.usarDistinct = usarDistinct;
	}

	/**
	 * This is the inverse side of BusinessIntelligence.businessIntelligenceObjetos. Setting only
	 * this field writes nothing; the owning BusinessIntelligence must reference this object.
	 */
	@OneToOne(targetEntity=BusinessIntelligence.class, mappedBy = "businessIntelligenceObjetos")
	@DinamycReportMethods(name = "Business Intelligence")		
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

}
