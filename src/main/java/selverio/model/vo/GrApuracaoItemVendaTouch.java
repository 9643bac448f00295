/*
 * Maps one row of gr_apuracao_item_venda_touch, which ties an ItemGrupoApuracaoVlrContSistemas to
 * an ItemVendaServicosTouch through two foreign keys. The mapping annotations sit on the getters,
 * so the persistence provider reads and writes state through these getter and setter pairs. The
 * class adds no logic of its own.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "gr_apuracao_item_venda_touch")
@QueryClassFinder(name = "Item Apuração Valores Venda Touch")
@DinamycReportClass(name = "Item Apuração Valores Venda Touch")
public class GrApuracaoItemVendaTouch implements Serializable{

	private Long identificador;
	private ItemGrupoApuracaoVlrContSistemas itemGrupoApuracao;
	private ItemVendaServicosTouch itemVendaServicos;
	
	
	
	/**
	 * The id comes from the database sequence GEN_gr_apur_item_venda_touch through the generator
	 * named sequence, and it stays null until the row is persisted.
	 */
	@Id
	@Column(name = "id_gr_apur_item_venda_touch", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_gr_apur_item_venda_touch")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	

	/**
	 * No fetch type or cascade is given, so this reference loads eagerly by JPA default. The
	 * referenced item is not saved with this row and must already be persisted.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_gr_apuracao_contato")
	@DinamycReportMethods(name = "Item Grupo Apuracao")
	@ForeignKey(name = "FK_GR_AP_ITEM_VENDA_TOUCH_IT_GR")
	public ItemGrupoApuracaoVlrContSistemas getItemGrupoApuracao() {
		return itemGrupoApuracao;
	}

	public void setItemGrupoApuracao(ItemGrupoApuracaoVlrContSistemas itemGrupoApuracao) {
		this.itemGrupoApuracao = itemGrupoApuracao;
	}

	/**
	 * Mapped like the group item reference, with its own foreign key name. Because equals and
	 * hashCode are not overridden, two instances match only when they are the same object.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_venda_serv_touch")
	@DinamycReportMethods(name = "Item Venda Servicos Touch")
	@ForeignKey(name = "FK_GR_AP_ITEM_VENDA_TOUCH_ITEM")	
	public ItemVendaServicosTouch getItemVendaServicos() {
		return itemVendaServicos;
	}

	public void setItemVendaServicos(ItemVendaServicosTouch itemVendaServicos) {
		this.itemVendaServicos = itemVendaServicos;
	}

	
	
	
}
