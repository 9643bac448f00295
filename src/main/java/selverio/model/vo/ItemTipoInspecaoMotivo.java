/*
 * Links a TipoInspecao to one MotivoInspecaoVeicular, mapping each pairing to a row of
 * item_motivo_inspecao_motivo with an identifier from the GEN_ITEM_TIPO_INSPECAO sequence. Both
 * references are lazy many-to-one joins, and mappings sit on the getters, so access goes through
 * the property pairs. The text shown for an item comes from its motive, and equality holds by
 * saved identifier only.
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
@Table(name = "item_motivo_inspecao_motivo")
@QueryClassFinder( name = "Item Motivo Inspeção")
@DinamycReportClass( name = "Item Motivo Inspeção")
public class ItemTipoInspecaoMotivo implements Serializable {

	private Long identificador;
	private TipoInspecao tipoInspecao;
	private MotivoInspecaoVeicular motivoInspecao;

	public ItemTipoInspecaoMotivo() {
		super();
	}
	
	/**
	 * Presets the inspection type so an item can be built for a known TipoInspecao and given its
	 * motive afterwards through setMotivoInspecao.
	 */
	public ItemTipoInspecaoMotivo(TipoInspecao tipoInspecao) {
		this.tipoInspecao = tipoInspecao;
	}
	
	
	@Id
	@Column(name = "ID_ITEM_TIPO_INSPECAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TIPO_INSPECAO")
	@QueryFieldsFinder( fields={ @QueryFieldFinder( name="Identificador", field = "identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=TipoInspecao.class )
	@JoinColumn(name = "id_tipo_inspecao")
	@DinamycReportMethods(name = "Tipo de Inspeção")
	@ForeignKey(name = "FK_ITEM_MOTIVO_INSPECAO_MOTIVO")
	public TipoInspecao getTipoInspecao() {
		return tipoInspecao;
	}
	
	public void setTipoInspecao(TipoInspecao tipoInspecao) {
		this.tipoInspecao = tipoInspecao;
	}
	
	/**
	 * Lazy like tipoInspecao, so the motive may be a proxy that is loaded on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=MotivoInspecaoVeicular.class )
	@JoinColumn(name = "id_motivo_inspecao")
	@DinamycReportMethods(name = "Motivo Inspeção Veicular")
	@ForeignKey(name = "FK_ITEM_MOTIVO_INSPEC")
	public MotivoInspecaoVeicular getMotivoInspecao() {
		return motivoInspecao;
	}
	
	public void setMotivoInspecao(MotivoInspecaoVeicular motivoInspecao) {
		this.motivoInspecao = motivoInspecao;
	}
	

	/**
	 * Delegates to the motive's description; throws NullPointerException when no motive is set,
	 * and on a lazy proxy the lookup needs an open session.
	 */
	@Override
	public String toString() {
		return motivoInspecao.getDescricao();
	}
	
	/**
	 * Compares identifiers. An instance without an identifier is equal only to itself.
	 */
	@Override
	public boolean equals(final Object other) {
		// The identity check comes first so an unsaved instance still equals itself; e.g. two
		// distinct unsaved items give false, while ids 5 and 5 give true.
		if (this == other)
			return true;
		if (!(other instanceof ItemTipoInspecaoMotivo))
			return false;
		ItemTipoInspecaoMotivo castOther = (ItemTipoInspecaoMotivo) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, so equal saved items hash alike and every unsaved item gets the
	 * same hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
