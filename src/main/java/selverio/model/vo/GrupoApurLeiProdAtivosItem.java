/*
 * Maps a row of GRUPO_LEI_PRD_ATV_ITEM as a Hibernate entity that links one
 * ApuracaoLeituraProdutosAtivos to one GrupoApurLeiProdAtivos through two lazy many-to-one foreign
 * keys. The mapping annotations sit on the getters, so Hibernate reads and writes state through
 * the accessors. Saving, merging or refreshing an item cascades to both referenced entities, but
 * deletes do not cascade. Equality, hashing and text form rest on the generated identificador,
 * with object identity as the fallback while it is null.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRUPO_LEI_PRD_ATV_ITEM")
@QueryClassFinder(name = "Grupo Leitura Produtos Ativos Item")
@DinamycReportClass(name = "Grupo Leitura Produtos Ativos Item")
public class GrupoApurLeiProdAtivosItem implements Serializable {

	/**
	 * Null until Hibernate assigns a value from GEN_GRUPO_LEI_PRD_ATV_ITEM on first save, and
	 * equals and hashCode depend on it.
	 */
	private Long identificador;
	private ApuracaoLeituraProdutosAtivos apuracaoLeitura;
	private GrupoApurLeiProdAtivos grupoApurLeiProdAtivos;

	@Id
	@Column(name = "ID_GRUPO_LEI_PRD_ATV_ITEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_LEI_PRD_ATV_ITEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the getter may return an uninitialized proxy that needs an open session to read.
	 * With this cascade set, saving the item also saves or updates the referenced apuracao, and
	 * deleting the item leaves it in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoLeituraProdutosAtivos.class)
	@JoinColumn(name = "ID_APURACAO_LEITURA_PROD_ATV")
	@DinamycReportMethods(name = "apuracao Leitura")
	@Cascade({
		org.hibernate.annotations.CascadeType.SAVE_UPDATE,
		org.hibernate.annotations.CascadeType.PERSIST,
		org.hibernate.annotations.CascadeType.MERGE,
		org.hibernate.annotations.CascadeType.REFRESH })
	@ForeignKey(name = "FK_1496068048070")
	public ApuracaoLeituraProdutosAtivos getApuracaoLeitura() {
		return apuracaoLeitura;
	}

	public void setApuracaoLeitura(ApuracaoLeituraProdutosAtivos apuracaoLeitura) {
		this.apuracaoLeitura = apuracaoLeitura;
	}

	/**
	 * Same lazy loading and cascade set as the apuracao link, with the key written to
	 * ID_GRUPO_APUR_LEI_PROD_ATIVOS.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoApurLeiProdAtivos.class)
	@org.hibernate.annotations.Cascade({
			org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.REFRESH })
	@JoinColumn(name = "ID_GRUPO_APUR_LEI_PROD_ATIVOS")
	@DinamycReportMethods(name = "Grupo Apuracao Leitura Produtos Ativos")
	@ForeignKey(name = "FK_1496068048074")
	public GrupoApurLeiProdAtivos getGrupoApurLeiProdAtivos() {
		return grupoApurLeiProdAtivos;
	}

	public void setGrupoApurLeiProdAtivos(GrupoApurLeiProdAtivos grupoApurLeiProdAtivos) {
		this.grupoApurLeiProdAtivos = grupoApurLeiProdAtivos;
	}

	@Override
	public String toString() {
		// An item with id 42 prints as 42, and an unsaved item prints in Object's default form.
		return getIdentificador() != null ? getIdentificador().toString() : super
				.toString();
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		// instanceof rather than a class comparison lets Hibernate proxy subclasses of this entity
		// match loaded instances.
		if (!(other instanceof GrupoApurLeiProdAtivosItem))
			return false;
		GrupoApurLeiProdAtivosItem castOther = (GrupoApurLeiProdAtivosItem) other;
		// Reads through getters, so a lazy proxy passed as other still yields its id. If either id
		// is null, only the same instance is equal: two new items are distinct, and an item with
		// id 7 never equals an unsaved one.
		if (getIdentificador() == null
				|| castOther.getIdentificador() == null)
			return super.equals(other);

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, which agrees with the id branch of equals. Every item with a null id
		// gets the same hash code.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
