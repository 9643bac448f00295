/*
 * Stores named binary content for a BusinessIntelligence in business_intelligence_dados, one byte
 * array per row. This class owns the link: BusinessIntelligence.getDadosImagens is mapped by the
 * businessIntelligence property here, so id_business_intelligence is written from this reference,
 * while the parent's cascade saves and deletes these rows.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "business_intelligence_dados")
@DinamycReportClass(name = "Business Inteligence Dados")
public class BusinessIntelligenceDados implements Serializable {

	private Long identificador;
	private String  descricao;
	private byte[] dados;
	private BusinessIntelligence businessIntelligence;

	@Id
	@Column(name = "ID_business_intelligence_dados", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_intelligence_dados", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="descricao",length=200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@DinamycReportMethods(name = "Dados")
	public byte[] getDados() {
		return dados;
	}

	public void setDados(byte[] dados) {
		this.dados = dados;
	}

	/**
	 * Set this before saving; a row added only to the parent's list is inserted with a null
	 * id_business_intelligence.
	 */
	@ManyToOne
	@DinamycReportMethods(name = "Business Intelligence")
	@JoinColumn(name = "id_business_intelligence")
	@ForeignKey(name = "FK_business_int_dados_bus_int")
	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}
	
}
