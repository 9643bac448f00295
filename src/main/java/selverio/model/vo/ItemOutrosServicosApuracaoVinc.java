/*
 * Maps one detail line under an other-services apportionment entry, tying it to one person-contact
 * relation and holding three time figures: total, to bill and from the hour bank. The line owns a
 * cascaded list of hour-bank usages, each pointing back through its itemOutrosServicos field.
 * Equality mirrors the parent entry: id-based once saved, object identity before.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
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
@Table(name = "ITEM_OUTROS_SERV_APUR_VINC")
@DinamycReportClass(name = "Item Outros Servicoes Apuracao")
public class ItemOutrosServicosApuracaoVinc implements Serializable {

	private Long identificador;
	private ItemOutrosServicosApuracao itemOutrosServicosApuracao;
	private RelPessoaContato relPessoaContato;
	/**
	 * Defaults to 0.0, set at the field, while the other two times are zeroed in the constructor;
	 * all three start at 0.0.
	 */
	private Double tempoTotal = 0.0;
	private Double tempoFaturar;
	private Double tempoBancoHoras;
	/**
	 * Children are written through their own itemOutrosServicos field, which owns the join column.
	 */
	private List<ItemOutrosServApVincBancHoras> bancoHoras = new ArrayList<ItemOutrosServApVincBancHoras>();

	/**
	 * Zeroing tempoBancoHoras here is what lets a new line pass the non-null tempo_banco_horas
	 * column.
	 */
	public ItemOutrosServicosApuracaoVinc() {
		this.tempoFaturar = 0.0d;
		this.tempoBancoHoras = 0.0d;
	}

	@Id
	@Column(name = "id_ITEM_OUTROS_SERV_APUR_VINC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_outro_serv_apur_vinc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemOutrosServicosApuracaoVinc)) {
			return false;
		}
		// With a null id on either side, Object identity decides, so two new lines are never equal
		// unless they are the same instance.
		if (getIdentificador() == null || ((ItemOutrosServicosApuracaoVinc) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ItemOutrosServicosApuracaoVinc castOther = (ItemOutrosServicosApuracaoVinc) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved lines all hash to 629 and the value changes on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Owning side of the parent's itemOutrosServicosApuracaoVinc list: this field, not the
	 * parent's list, writes id_item_outro_servicos_apuracao.
	 */
	@ManyToOne
	@JoinColumn(name = "id_item_outro_servicos_apuracao")
	@DinamycReportMethods(name = "Item Outros Servicos Apuracao")
	@ForeignKey(name = "FK_ITEM_OUTROS_SERV_APUR_VINC_I")
	public ItemOutrosServicosApuracao getItemOutrosServicosApuracao() {
		return itemOutrosServicosApuracao;
	}

	public void setItemOutrosServicosApuracao(ItemOutrosServicosApuracao itemOutrosServicosApuracao) {
		this.itemOutrosServicosApuracao = itemOutrosServicosApuracao;
	}

	/**
	 * This row holds the id_rel_pessoa_contato foreign key to the related contact; the relation is
	 * loaded eagerly by JPA default.
	 */
	@OneToOne
	@JoinColumn(name = "id_rel_pessoa_contato")
	@ForeignKey(name = "FK_ITEM_OUTROS_SERV_APUR_VINC_R")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}

	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}

	@Column(name = "tempo_total", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Tempo Total")
	public Double getTempoTotal() {
		return tempoTotal;
	}

	public void setTempoTotal(Double tempoTotal) {
		this.tempoTotal = tempoTotal;
	}

	/**
	 * Unlike tempo_banco_horas, this column accepts null, so a caller may clear it after
	 * construction.
	 */
	@Column(name = "tempo_faturar", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Tempo Faturar")
	public Double getTempoFaturar() {
		return tempoFaturar;
	}

	public void setTempoFaturar(Double tempoFaturar) {
		this.tempoFaturar = tempoFaturar;
	}

	@Column(name = "tempo_banco_horas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo Banco de horas")
	public Double getTempoBancoHoras() {
		return tempoBancoHoras;
	}

	public void setTempoBancoHoras(Double tempoBancoHoras) {
		this.tempoBancoHoras = tempoBancoHoras;
	}
	
	/**
	 * Saves and deletes cascade to the usages, and removing one from this list deletes its row;
	 * each usage must still have itemOutrosServicos pointing here for its foreign key to be
	 * written.
	 */
	@OneToMany(mappedBy = "itemOutrosServicos")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Banco de horas")
	public List<ItemOutrosServApVincBancHoras> getBancoHoras() {
		return bancoHoras;
	}

	public void setBancoHoras(List<ItemOutrosServApVincBancHoras> bancoHoras) {
		this.bancoHoras = bancoHoras;
	}

}
