/*
 * Maps one row of ITEM_CADASTRO_RUBRICAS that links a CadastroRubricasRecisao to one
 * TipoCalculoEvento, with all mapping read from the getters. Both links load lazily, and equality
 * and hashing use the sequence-generated identificador alone.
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
@Table(name = "ITEM_CADASTRO_RUBRICAS")
@DinamycReportClass(name = "Item Cadastro Rubrica Rescisao")
public class ItemCadastroRubricasRecisao implements Serializable {

	private Long identificador;
	private CadastroRubricasRecisao rubricas;
	private TipoCalculoEvento eventoRubrica;

	@Id
	@Column(name = "ID_ITEM_RUBRICA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_RUBRICA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The owner is loaded lazily, so its data is only reachable while the Hibernate session that
	 * loaded this item is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroRubricasRecisao.class)
	@JoinColumn(name = "id_cadastro_rubrica")
	@DinamycReportMethods(name = "rubrica")
	@ForeignKey(name = "FK_ITEM_CADASTRO_RUBRICAS_RUBRI")
	public CadastroRubricasRecisao getRubricas() {
		return rubricas;
	}

	public void setRubricas(CadastroRubricasRecisao rubricas) {
		this.rubricas = rubricas;
	}

	@Override
	public boolean equals(final Object other) {
		// Null and other types give false; otherwise only the ids are compared, and two null ids
		// count as equal, so distinct unsaved items match one another.
		if (!(other instanceof ItemCadastroRubricasRecisao))
			return false;
		ItemCadastroRubricasRecisao castOther = (ItemCadastroRubricasRecisao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 629 (17 * 37 from the builder's default seeds), so the value changes
		// after the sequence assigns the id on save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Loaded lazily like rubricas; this is the only getter in the class without a
	 * DinamycReportMethods annotation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_evento_rubrica")
	@ForeignKey(name = "FK_ITEM_CADASTRO_RUBRICAS_EVENT")
	public TipoCalculoEvento getEventoRubrica() {
		return eventoRubrica;
	}

	public void setEventoRubrica(TipoCalculoEvento eventoRubrica) {
		this.eventoRubrica = eventoRubrica;
	}

}
