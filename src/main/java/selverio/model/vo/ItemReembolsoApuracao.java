/*
 * JPA entity holding one amount of a TipoReembolsoContSistemas inside an
 * ItemGrupoApuracaoVlrContSistemas. It owns a list of ItemReembolsoApuracaoVinc link rows that are
 * saved and deleted with it. Two instances count as equal by identifier once both have one, and
 * only by object identity before that. toString shows the identifier when there is one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_reembolso_apuracao")
@QueryClassFinder(name = "Item Reembolso Apuracao Contato Sistemas")
@DinamycReportClass(name = "Item Reembolso Apuração Contato Sistemas")
public class ItemReembolsoApuracao implements Serializable {
	
	private Long identificador;
	private TipoReembolsoContSistemas tipoReembolso;
	/**
	 * Starts at 0 so a new instance already holds a value for the non-null valor column.
	 */
	private Double valor = 0d;
	private ItemGrupoApuracaoVlrContSistemas itemGrupoApuracaoVlrContSistemas;
	/**
	 * Empty at construction, so code can add link rows to a new instance without creating the list
	 * first.
	 */
	private List<ItemReembolsoApuracaoVinc> itemReembolsoApuracaoVinc = new ArrayList<ItemReembolsoApuracaoVinc>();
	
	/**
	 * The identifier stays null until persist, when it is taken from the
	 * GEN_item_reembolso_apuracao sequence.
	 */
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_reembolso_apuracao")
	@Column(name = "id_item_reembolso_apuracao", nullable = false)
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Tipo Reembolso")
	@ForeignKey(name = "FK_ITEM_REEMBOLSO_APUR_TIPO_REE")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_reembolso_cont_sistemas")
	public TipoReembolsoContSistemas getTipoReembolso() {
		return tipoReembolso;
	}

	public void setTipoReembolso(TipoReembolsoContSistemas tipoReembolso) {
		this.tipoReembolso = tipoReembolso;
	}

	@DinamycReportMethods(name = "Valor")
	@Column(name = "valor", precision = 2, scale = 15, nullable = false)
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@DinamycReportMethods(name = "Grupo Apuracao")
	@ForeignKey(name = "FK_ITEM_REEMBOLSO_APUR_ITEM_GRU")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_grupo_apuracao_contato")
	public ItemGrupoApuracaoVlrContSistemas getItemGrupoApuracaoVlrContSistemas() {
		return itemGrupoApuracaoVlrContSistemas;
	}
	
	public void setItemGrupoApuracaoVlrContSistemas(
			ItemGrupoApuracaoVlrContSistemas itemGrupoApuracaoVlrContSistemas) {
		this.itemGrupoApuracaoVlrContSistemas = itemGrupoApuracaoVlrContSistemas;
	}

	/**
	 * Prints the identifier when set, otherwise Object's class-and-hash text.
	 */
	public String toString() {
		return (getIdentificador() != null) ? getIdentificador().toString() : super.toString();	
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false here.
		if (!(other instanceof ItemReembolsoApuracao))
			return false;
		// Only when both sides have an identifier are they compared by value, for example ids 7
		// and 7 are equal even across different object instances.
		if (this.getIdentificador() != null && ((ItemReembolsoApuracao) other).getIdentificador() != null) {
			ItemReembolsoApuracao castOther = (ItemReembolsoApuracao) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// If either identifier is null, Object equality applies, so two unsaved instances are
		// equal only when they are the same object.
		return super.equals(other);
	}
	
	@Override
	public int hashCode()
	{
		// The hash is built from the identifier alone, matching equals for saved rows. All unsaved
		// instances share the hash of a null identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Link rows cascade fully, and a row taken out of the list is deleted as an orphan.
	 * FetchMode.SELECT loads them with a separate query on first access. Each row's
	 * itemReembolsoApuracao must point back here, since that side writes the foreign key.
	 */
	@OneToMany(mappedBy = "itemReembolsoApuracao", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Reembolsos")
	public List<ItemReembolsoApuracaoVinc> getItemReembolsoApuracaoVinc() {
		return itemReembolsoApuracaoVinc;
	}
	
	public void setItemReembolsoApuracaoVinc(
			List<ItemReembolsoApuracaoVinc> itemReembolsoApuracaoVinc) {
		this.itemReembolsoApuracaoVinc = itemReembolsoApuracaoVinc;
	}
}
