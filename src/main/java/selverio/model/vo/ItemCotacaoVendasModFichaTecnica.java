/*
 * Ties one value of an ItemModeloFichaTecnica to an ItemCotacaoVendas, stored as a row of
 * item_cot_Vend_mod_Ficha_Tec that holds the two foreign keys and a free-text value. The
 * identifier mapping sits on the getter, so JPA uses property access and reads and writes state
 * through these getters and setters. Moving the annotations onto the fields would change how the
 * provider reaches the state.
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
@Table(name = "item_cot_Vend_mod_Ficha_Tec")
@QueryClassFinder(name = "Itens Ficha Tecnica")
@DinamycReportClass(name = "Itens Ficha Tecnica")
public class ItemCotacaoVendasModFichaTecnica implements Serializable {

	/**
	 * Null until the provider assigns a number from the GEN_item_cot_Vend_mod_Ficha_Tec sequence
	 * when the entity is persisted.
	 */
	private Long identificador;
	private ItemModeloFichaTecnica itensModeloFichaTecnica;
	/**
	 * Stored as text of up to 1000 characters in the Valor column.
	 */
	private String valor;
	private ItemCotacaoVendas itemCotacaoVendas;

	/**
	 * JPA needs this public no-argument constructor to instantiate the entity when it loads rows.
	 */
	public ItemCotacaoVendasModFichaTecnica() {
		super();
	}

	@Id
	@Column(name = "ID_item_cot_Vend_mod_Ficha_Tec")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_cot_Vend_mod_Ficha_Tec")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the model item is
	 * loaded eagerly with this row. The join column is nullable, so the link may be absent.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_modelo_ficha_tecnica")
	@DinamycReportMethods(name = "Item Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_ITEM_COT_MOD_FIC_TEC_IT")
	public ItemModeloFichaTecnica getItensModeloFichaTecnica() {
		return itensModeloFichaTecnica;
	}

	public void setItensModeloFichaTecnica(ItemModeloFichaTecnica itensModeloFichaTecnica) {
		this.itensModeloFichaTecnica = itensModeloFichaTecnica;
	}

	@Column(name = "Valor", length = 1000)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Also eager by default and nullable, like the model item link above.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_cotacao_vendas")
	@DinamycReportMethods(name = "Item Cotacao Vendas")
	@ForeignKey(name = "FK_ITEM_COT_MOD_FIC_TEC_ICOT")
	public ItemCotacaoVendas getItemCotacaoVendas() {
		return itemCotacaoVendas;
	}

	public void setItemCotacaoVendas(ItemCotacaoVendas itemCotacaoVendas) {
		this.itemCotacaoVendas = itemCotacaoVendas;
	}

	
}
