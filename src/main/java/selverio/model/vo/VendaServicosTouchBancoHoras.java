/*
 * Maps each VendaServicosTouchBancoHoras to a row of venda_serv_touch_bd_horas, a child of
 * VendaServicosTouch holding a total of hours, an active flag and a description. Its
 * getVendaServicosTouch mapping owns the foreign key that the parent's itensBancoHoras list refers
 * to, so the parent cascades saves, deletes and orphan removal onto these rows. The class does not
 * override equals or hashCode, so instances compare by object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "venda_serv_touch_bd_horas")
@QueryClassFinder(name = "Venda Servicos - Banco de Horas")
@DinamycReportClass(name = "Venda Servicos - Banco de Horas")
public class VendaServicosTouchBancoHoras implements Serializable {

	private Long identificador;
	/**
	 * Defaults to 0.0 because the total_horas column is declared not null.
	 */
	private Double totalHoras = 0.0;
	/**
	 * A new entry starts with ativo set to 1, and the column is nullable, so a loaded row may
	 * still hold null.
	 */
	private Short ativo = 1;
	private VendaServicosTouch vendaServicosTouch;
	private String descricao;
	private List<ItemOutrosServApVincBancHoras> vinculacoesBancoHoras = new ArrayList<ItemOutrosServApVincBancHoras>();

	
	@Id
	@Column(name = "id_venda_serv_touch_bd_horas", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_venda_serv_touch_bd_horas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "total_horas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Total horas")
	public Double getTotalHoras() {
		return totalHoras;
	}

	public void setTotalHoras(Double totalHoras) {
		this.totalHoras = totalHoras;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * The owning side of the parent's itensBancoHoras mapping: the id_vendas_servicos_touch column
	 * is written from this property, so adding an entry only to the parent's list, without setting
	 * this, saves it with no parent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_vendas_servicos_touch")
	@DinamycReportMethods(name = "Vendas Servicos Touch")
	@ForeignKey(name = "FK_VENDA_SERV_TOUCH_BD_HORAS_VE")
	public VendaServicosTouch getVendaServicosTouch() {
		return vendaServicosTouch;
	}

	public void setVendaServicosTouch(VendaServicosTouch vendaServicosTouch) {
		this.vendaServicosTouch = vendaServicosTouch;
	}

	@Column(name = "Descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * The inverse side, owned by the vendaServBancoHoras property of
	 * ItemOutrosServApVincBancHoras, with no cascade, so saving or deleting this entry neither
	 * saves nor deletes those links.
	 */
	@OneToMany(mappedBy = "vendaServBancoHoras")	
	@DinamycReportMethods(name = "Vinculacoes Banco Horas")
	public List<ItemOutrosServApVincBancHoras> getVinculacoesBancoHoras() {
		return vinculacoesBancoHoras;
	}

	public void setVinculacoesBancoHoras(List<ItemOutrosServApVincBancHoras> vinculacoesBancoHoras) {
		this.vinculacoesBancoHoras = vinculacoesBancoHoras;
	}

}
