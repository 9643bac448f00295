/*
 * JPA entity for a link row that ties one ItemReembolsoApuracao to one ReembolsoContSistemas. It
 * is the owning side of the parent's itemReembolsoApuracaoVinc list, so its own parent reference
 * writes the foreign key. Equality and hashing use the identifier once it is assigned.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_reembolso_apuracao_vinc")
@DinamycReportClass(name = "Item Reembolso Apuração Contato Sistemas Vinculado")
public class ItemReembolsoApuracaoVinc implements Serializable {
	
	private Long identificador;
	private ItemReembolsoApuracao itemReembolsoApuracao;
	private ReembolsoContSistemas reembolsoContSistemas;
	
	
	/**
	 * The identifier is null until persist, when it comes from the GEN_item_reembolso_apuracao_vin
	 * sequence.
	 */
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_reembolso_apuracao_vin")
	@Column(name = "id_item_reembolso_apuracao_vinc", nullable = false)
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Setting this parent reference is what fills id_item_reembolso_apuracao. Adding the row only
	 * to the parent's list leaves the column empty.
	 */
	@DinamycReportMethods(name = "Item Reembolso Apuracao")
	@ForeignKey(name = "FK_ITEM_REEMB_APUR_VINC_ITEM")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_reembolso_apuracao")
	public ItemReembolsoApuracao getItemReembolsoApuracao() {
		return itemReembolsoApuracao;
	}

	public void setItemReembolsoApuracao(
			ItemReembolsoApuracao itemReembolsoApuracao) {
		this.itemReembolsoApuracao = itemReembolsoApuracao;
	}
	
	/**
	 * The lazy one-to-one keeps its join column in this table. No cascade is declared, so saving
	 * this row does not save the referenced ReembolsoContSistemas. It also carries no report
	 * annotation, unlike the other fields.
	 */
	@ForeignKey(name = "FK_ITEM_REEMB_APUR_VINC_CONT")
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_reembolso_cont_sistemas")
	public ReembolsoContSistemas getReembolsoContSistemas() {
		return reembolsoContSistemas;
	}

	public void setReembolsoContSistemas(ReembolsoContSistemas reembolsoContSistemas) {
		this.reembolsoContSistemas = reembolsoContSistemas;
	}

	/**
	 * Prints the identifier when set, otherwise Object's default text.
	 */
	public String toString() {
		return (getIdentificador() != null) ? getIdentificador().toString() : super.toString();	
	}
	
	@Override
	public boolean equals(Object other) {
		// A null argument or another type gives false before any cast.
		if (!(other instanceof ItemReembolsoApuracaoVinc))
			return false;
		// Compares by identifier only when both are set. Otherwise it falls back to object
		// identity.
		if (this.getIdentificador() != null && ((ItemReembolsoApuracaoVinc) other).getIdentificador() != null) {
			ItemReembolsoApuracaoVinc castOther = (ItemReembolsoApuracaoVinc) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}
	
	@Override
	public int hashCode()
	{
		// The hash is based on the identifier only, so it agrees with equals for persisted rows.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
