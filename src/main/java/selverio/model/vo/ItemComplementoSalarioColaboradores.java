/*
 * Stores one row per Colaborador within a CalculoComplementoSalario, holding that collaborator's
 * percentage increase and additional value in item_comple_salarial_colabor. Both associations are
 * lazy many-to-one links. The two numeric columns are not nullable. Entities are told apart only
 * by the generated identificador, which both equals and hashCode use.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
@Table(name = "item_comple_salarial_colabor")
@QueryClassFinder(name = "Item Faixa Complemento Salarial")
@DinamycReportClass(name = "Item Faixa Complemento Salarial")
public class ItemComplementoSalarioColaboradores implements Serializable{
	
	private Long identificador;
	private CalculoComplementoSalario complementoSalario;
	private Colaborador colaborador;
	/**
	 * Zero defaults keep the not-null perc_aumento and valor_adicional columns filled when a
	 * caller sets neither value.
	 */
	private Double percAumento = 0D;
	private Double valorAdicional = 0D;
	
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	@Id
	@Column(name = "id_comple_salarial_colab", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_comple_salarial_colab")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The foreign key to the owning calculation is stored in id_calculo_complem_salarial. Because
	 * the relation loads lazily, touching it after the Hibernate session has closed raises a
	 * lazy-initialization error.
	 */
	@JoinColumn(name = "id_calculo_complem_salarial")
	@DinamycReportMethods(name = " Calculo Complemento Salarial")
	@ManyToOne(targetEntity = CalculoComplementoSalario.class, fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_ITEM_COMPLE_SALARIAL_COLABOR")
	public CalculoComplementoSalario getComplementoSalario() {
		return complementoSalario;
	}

	public void setComplementoSalario(CalculoComplementoSalario complementoSalario) {
		this.complementoSalario = complementoSalario;
	}
	
	@JoinColumn(name = "id_colaborador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@DinamycReportMethods(name = " Colaborador ")
	@ForeignKey(name = "FK_ITEM_COMPLE_COLAB")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Ids are compared through the getters rather than the fields, which still works when either
	 * side is a Hibernate proxy whose fields are not loaded. Two unsaved instances with null ids
	 * compare equal.
	 */
	@Override
	public boolean equals(Object object) {
		if(!(object instanceof ItemComplementoSalarioColaboradores))
			return false;
		ItemComplementoSalarioColaboradores other = (ItemComplementoSalarioColaboradores) object;
		return new EqualsBuilder().append(getIdentificador(), other.getIdentificador()).isEquals();
	}
	
	/**
	 * The hash is derived from the id alone, matching equals. An entity's hash changes once
	 * persistence assigns its id, so an instance put into a HashSet before saving hashes
	 * differently afterward.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Percentual de Aumento")
	@Column(name = "perc_aumento", scale = 15, precision = 8, nullable = false)
	public Double getPercAumento() {
		return percAumento;
	}

	public void setPercAumento(Double percAumento) {
		this.percAumento = percAumento;
	}
	
	@Column(name = "valor_adicional", scale = 15, precision = 8, nullable = false)
	public Double getValorAdicional() {
		return valorAdicional;
	}

	public void setValorAdicional(Double valorAdicional) {
		this.valorAdicional = valorAdicional;
	}
	
	
}
