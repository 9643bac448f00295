/*
 * Maps table transf_prod_ativos_lei, a row that ties one reading (LeituraProdAtivos) to one
 * transfer header (TransfProdAtivos). It owns a list of item lines and two references to
 * TransferenciaCentroEstoque, labelled replacement and removal, and it cascades every operation to
 * all three. This row holds the foreign keys that the header's transfProdAtivosLei list and the
 * reading are resolved through.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_prod_ativos_lei")
@DinamycReportClass(name = "Transferencia Produtos Ativos Leitura")
@QueryClassFinder(name = "Transf Leitura Produtos Ativos Leitura")
public class TransfProdAtivosLei implements Serializable {

	private Long identificador;
	private LeituraProdAtivos leituraProdAtivos;
	private TransfProdAtivos transfProdAtivos;
	private TransferenciaCentroEstoque transfCentroEstoqueRep;
	private TransferenciaCentroEstoque transfCentroEstoqueRet;
	/**
	 * Starts empty so items can be added to a new row before the first save.
	 */
	private List<TransfProdAtivosLeiItem> itens = new ArrayList<TransfProdAtivosLeiItem>();
	
	@Id
	@Column(name = "ID_transf_prod_ativos_lei", nullable = false)
	@GeneratedValue(generator = "sequence" , strategy = GenerationType.AUTO )
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_prod_ativos_lei")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Many rows can point to the same reading through id_leitura_prod_ativos; it loads lazily and
	 * is not cascaded, so the reading must be persisted separately.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_leitura_prod_ativos")
	@DinamycReportMethods(name = "Leitura Produtos Ativos")
	@ForeignKey(name = "FK_TRANSF_PROD_AT_LEI_LEI_PR_AT")
	public LeituraProdAtivos getLeituraProdAtivos() {
		return leituraProdAtivos;
	}

	public void setLeituraProdAtivos(LeituraProdAtivos leituraProdAtivos) {
		this.leituraProdAtivos = leituraProdAtivos;
	}	

	/**
	 * This is the owning side of the header's transfProdAtivosLei list: if it is left null, the
	 * row is saved without a header and does not appear in that list on reload.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transf_prod_ativos")
	@DinamycReportMethods(name = "Transferencia Produtos Ativos")
	@ForeignKey(name = "FK_TRANSF_PROD_AT_LEI_PROD_ATIV")
	public TransfProdAtivos getTransfProdAtivos() {
		return transfProdAtivos;
	}

	public void setTransfProdAtivos(TransfProdAtivos transfProdAtivos) {
		this.transfProdAtivos = transfProdAtivos;
	}
	
	/**
	 * Item lines are mapped through their transfProdAtivosLei property, which must point here for
	 * an item to be stored against this row; removing an item from this list deletes it.
	 */
	@OneToMany(mappedBy="transfProdAtivosLei")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens Transferencia")
	public List<TransfProdAtivosLeiItem> getItens() {
		return itens;
	}

	public void setItens(List<TransfProdAtivosLeiItem> itens) {
		this.itens = itens;
	}

	/**
	 * Cascading ALL on a many-to-one means saving this row also saves the referenced transfer, and
	 * deleting this row also deletes it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transf_centro_Estoque_rep")
	@DinamycReportMethods(name = "Transferencia Centro Estoque Reposicao")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@ForeignKey(name = "FK_TRANSF_PROD_AT_LEI_CEN_REP")
	public TransferenciaCentroEstoque getTransfCentroEstoqueRep() {
		return transfCentroEstoqueRep;
	}

	public void setTransfCentroEstoqueRep(TransferenciaCentroEstoque transfCentroEstoqueRep) {
		this.transfCentroEstoqueRep = transfCentroEstoqueRep;
	}

	/**
	 * Uses its own join column, so the replacement and removal references can name two different
	 * transfers or be null independently; deleting this row also deletes this transfer.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_transf_centro_Estoque_ret")
	@DinamycReportMethods(name = "Transferencia Centro Estoque Retira")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})	
	@ForeignKey(name = "FK_TRANSF_PROD_AT_LEI_CEN_RET")
	public TransferenciaCentroEstoque getTransfCentroEstoqueRet() {
		return transfCentroEstoqueRet;
	}

	public void setTransfCentroEstoqueRet(TransferenciaCentroEstoque transfCentroEstoqueRet) {
		this.transfCentroEstoqueRet = transfCentroEstoqueRet;
	}	
}
