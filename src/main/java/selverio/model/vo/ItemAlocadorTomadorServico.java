/*
 * Maps a row of item_alocador_tomador_servico as a JPA entity, tying one payroll movement
 * (MovimentoFolha) to an AlocadorTomadorServico. Both links are lazy many-to-one joins mapped on
 * the getters, so Hibernate accesses state through these accessors. Equals and hashCode rest on
 * the generated identificador only.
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
@Table(name = "item_alocador_tomador_servico")
@QueryClassFinder(name = "Item Alocador Tomador Servico")
@DinamycReportClass(name = "Item Alocador Tomador Servico ")
public class ItemAlocadorTomadorServico implements Serializable {

	private Long identificador;
	private AlocadorTomadorServico alocadorTomador;
	private MovimentoFolha movimentoFolha;

	public ItemAlocadorTomadorServico() {
	}

	/**
	 * Item for the payroll movement of one worker; the allocator is set by the caller.
	 */
	public ItemAlocadorTomadorServico(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

	/**
	 * The key comes from the GEN_ITEM_ALOCADOR_TOMADOR sequence. The finder entry exposes it as a
	 * search field labelled "Identificador".
	 */
	@Id
	@Column(name = "ID_ITEM_ALOCADOR_TOMADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ALOCADOR_TOMADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is a lazy join on id_alocador_servico and needs an open session when first accessed.
	 * The constraint name comes from the Hibernate ForeignKey annotation.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AlocadorTomadorServico.class)
	@JoinColumn(name = "id_alocador_servico")
	@DinamycReportMethods(name = " Alocador Tomador ")
	@ForeignKey(name = "FK_ITEM_ALOCADOR_TOMADOR_SERVIC")
	public AlocadorTomadorServico getAlocadorTomador() {
		return alocadorTomador;
	}

	public void setAlocadorTomador(AlocadorTomadorServico alocadorTomador) {
		this.alocadorTomador = alocadorTomador;
	}

	@Override
	public int hashCode() {
		// Built from the same single field that equals compares, so equal items always hash alike.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAlocadorTomadorServico))
			return false;
		ItemAlocadorTomadorServico castOther = (ItemAlocadorTomadorServico) other;
		// Only the identifiers are compared. Two items for the same MovimentoFolha under the same
		// allocator, but with identifiers 5 and 6, are not equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * This is a lazy join on id_movimento_folha, the value set by the one-argument constructor.
	 * Unlike the allocator link, it carries no report label.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
	@JoinColumn(name = "id_movimento_folha")
	@ForeignKey(name = "FK_ITEM_ALOCADOR_TOM_MOV_FO")
	public MovimentoFolha getMovimentoFolha() {
		return this.movimentoFolha;
	}

	public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
		this.movimentoFolha = movimentoFolha;
	}

}
