/*
 * Maps rows of SITUACAO_ITEM_PED_grupo, each linking one Grupo to one SituacaoItemPedido through
 * two foreign keys and carrying its own sequence-generated identifier. SituacaoItemPedido reaches
 * these rows through its gruposUsuarios list, which is mapped by the situacaoItemPedido property
 * here. No equals or hashCode is declared, so instances compare by identity.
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
@Table(name = "SITUACAO_ITEM_PED_grupo")
@DinamycReportClass(name = "Situacao Item Pedidos")
public class SituacaoItemPedGrupo implements Serializable {

	private Long identificador;
	private Grupo grupoUsuarios;
	private SituacaoItemPedido situacaoItemPedido;

	@Id
	@Column(name = "ID_SITUACAO_ITEM_PED_grupo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SITUACAO_ITEM_PED_grupo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Situacao Pedidos")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the Grupo is loaded
	 * eagerly with each link row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_usuarios")
	@DinamycReportMethods(name = "Grupo de usuarios")
	@ForeignKey(name = "FK_SITUACAO_ITEM_PED_GRUPO_GR")
	public Grupo getGrupoUsuarios() {
		return grupoUsuarios;
	}

	public void setGrupoUsuarios(Grupo grupoUsuarios) {
		this.grupoUsuarios = grupoUsuarios;
	}

	/**
	 * This side writes id_situacao_item_pedido. Adding a link to
	 * SituacaoItemPedido.getGruposUsuarios() alone stores no key, so this setter must also be
	 * called with that owner before saving.
	 */
	@ManyToOne
	@JoinColumn(name = "id_situacao_item_pedido")
	@DinamycReportMethods(name = "Situacao Item Pedido")
	@ForeignKey(name = "FK_SITUACAO_ITEM_PED_GRUPO_SIT")
	public SituacaoItemPedido getSituacaoItemPedido() {
		return situacaoItemPedido;
	}

	public void setSituacaoItemPedido(SituacaoItemPedido situacaoItemPedido) {
		this.situacaoItemPedido = situacaoItemPedido;
	}
}
