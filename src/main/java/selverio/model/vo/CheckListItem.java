/*
 * Maps one answer within a check list to the check_list_item table, linking the parent CheckList,
 * the model item it answers, the chosen option and the user. Its checkList property owns the
 * foreign key that the parent's item list is mapped by, so setting it is what ties the row to a
 * list.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.math.BigInteger;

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
@Table(name = "check_list_item")
@DinamycReportClass(name = "Check List Item")
public class CheckListItem implements Serializable {

	private Long identificador;
	private ModeloCheckListItem modeloCheckListItem;
	private ModeloCheckListItemOpcao modeloCheckListItOpcao;

	private String observacao;
	private CheckList checkList;
	/**
	 * Starts at 0 so a new item has a value for informado_foto even if the flag is never set.
	 */
	private Short informadoFoto = 0;
	private BigInteger idMobile;
	private Usuario usuario;

	/**
	 * Ids come from the GEN_check_list_item sequence at persist time and are null before that.
	 */
	@Id
	@Column(name = "ID_check_list_item", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_check_list_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Declared nullable, so an item may be stored without a model item.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_check_list_item", nullable = true)
	@DinamycReportMethods(name = "Modelo Check List")
	@ForeignKey(name = "FK_CHECK_LIST_ITEM_MOD_CHE_L_IT")
	public ModeloCheckListItem getModeloCheckListItem() {
		return modeloCheckListItem;
	}

	public void setModeloCheckListItem(ModeloCheckListItem modeloCheckListItem) {
		this.modeloCheckListItem = modeloCheckListItem;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * This is the owning side of CheckList.itensCheckList: this column decides which list the row
	 * belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_check_list")
	@DinamycReportMethods(name = "Check List")
	@ForeignKey(name = "FK_check_list_item_check_list")
	public CheckList getCheckList() {
		return checkList;
	}

	public void setCheckList(CheckList checkList) {
		this.checkList = checkList;
	}

	@Override
	public String toString() {
		// Walks two lazy associations. A missing option falls back to the default text, and
		// it may fail if the session has closed before the proxies load.
		ModeloCheckListItemOpcao opcao = this.getModeloCheckListItOpcao();
		if (opcao == null) {
			return super.toString();
		}
		return String.valueOf(opcao.getOpcaoCheckList());
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object other) {
		if (!(other instanceof CheckListItem)) {
			return false;
		}
		CheckListItem castOther = (CheckListItem) other;
		// Saved items compare by id. If either side has no id yet, only the same instance is
		// equal, so distinct unsaved items in the parent's list stay distinct.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// A null id gives the same fixed hash for every unsaved item, which still agrees with
		// equals because an unsaved item is equal only to itself.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "informado_foto")
	@DinamycReportMethods(name = "Informado Foto")
	public Short getInformadoFoto() {
		return informadoFoto;
	}

	public void setInformadoFoto(Short informadoFoto) {
		this.informadoFoto = informadoFoto;
	}

	/**
	 * This is the selected option that toString reads. It is lazy, so it loads on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_check_list_it_opcao")
	@DinamycReportMethods(name = "Opcao Check List")
	@ForeignKey(name = "FK_check_list_it_ch_l_it_op")
	public ModeloCheckListItemOpcao getModeloCheckListItOpcao() {
		return modeloCheckListItOpcao;
	}

	public void setModeloCheckListItOpcao(ModeloCheckListItemOpcao modeloCheckListItOpcao) {
		this.modeloCheckListItOpcao = modeloCheckListItOpcao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_check_list_item_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Kept in its own column, independent of the generated identificador.
	 */
	@Column(name = "id_mobile")
	@DinamycReportMethods(name = "Id Mobile")
	public BigInteger getIdMobile() {
		return idMobile;
	}

	public void setIdMobile(BigInteger idMobile) {
		this.idMobile = idMobile;
	}

}
