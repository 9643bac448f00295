/*
 * Maps a stock-location header that belongs to one CentroEstoque and owns a list of
 * ProdLocCentroEstoqueItem rows. The items hold the foreign key, so each item's
 * setProdLocCentroEstoque writes the link, and Hibernate cascading carries saves and deletes from
 * the header to its items. There is no equals override, so instances compare by reference.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "prod_loc_centro_est")
@QueryClassFinder(name = "Localizacao Produtos centro estoque")
@DinamycReportClass(name = "Grade Cor")
public class ProdLocCentroEstoque implements Serializable {

	private Long identificador;
	private CentroEstoque centroEstoque;
	/**
	 * Starts as an empty list so a new header can take items without a null check.
	 */
	private List<ProdLocCentroEstoqueItem> itens = new ArrayList<ProdLocCentroEstoqueItem>();

	@Id
	@Column(name = "ID_prod_loc_centro_est")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prod_loc_centro_est")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_PROD_LOC_CENTRO_EST_C_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * mappedBy makes this the inverse side: adding an item here does not set its foreign key
	 * unless the item also points back. DELETE_ORPHAN deletes any item removed from the list. On a
	 * managed entity Hibernate watches this list instance, so change it in place rather than
	 * swapping it through setItens.
	 */
	@OneToMany(mappedBy = "prodLocCentroEstoque")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens")
	public List<ProdLocCentroEstoqueItem> getItens() {
		return itens;
	}

	public void setItens(List<ProdLocCentroEstoqueItem> itens) {
		this.itens = itens;
	}

}
