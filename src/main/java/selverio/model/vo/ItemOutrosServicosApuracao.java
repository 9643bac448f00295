/*
 * Maps one priced entry of an other-services apportionment: the contact-request origin, a value
 * and the apportionment group item it belongs to. It owns a cascaded list of linked detail lines
 * and also exposes a non-cascaded inverse list of contact-sale relations. Equality and hashing use
 * the sequence identifier, with object identity as the fallback while either side is unsaved.
 * Children point back here through their itemOutrosServicosApuracao field, and that field, not
 * these lists, stores the link.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_outro_servicos_apuracao")
@QueryClassFinder(name = "Item Outros Serviços Apuracao")
@DinamycReportClass(name = "Item Outros Servicos Apuracao")
public class ItemOutrosServicosApuracao implements Serializable {

	private Long identificador;
	private ProcedenciaSolicitacaoContato procSolicitacaoContato;
	/**
	 * Defaults to 0.0 because the valor column is non-null.
	 */
	private Double valor = 0.0;
	private ItemGrupoApuracaoVlrContSistemas itemGrupoApuracaoVlrContSistemas;
	/**
	 * The name suggests detail lines but the element type is RelPessoaContatoVenda; this is the
	 * list read by getItemOutrosServicosApurVinc.
	 */
	private List<RelPessoaContatoVenda> itemOutrosServicosApurVinc = new ArrayList<RelPessoaContatoVenda>();
	/**
	 * Detail lines whose saves and removals cascade from this entry.
	 */
	private List<ItemOutrosServicosApuracaoVinc> itemOutrosServicosApuracaoVinc = new ArrayList<ItemOutrosServicosApuracaoVinc>();

	@Id
	@Column(name = "id_item_outro_servicos_apuracao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_outro_servico_apuracao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_proc_solicitacao_contato")
	@DinamycReportMethods(name = "Procedencia Solicitação Contato")
	@ForeignKey(name = "FK_id_item_outro_serv_ap_proc")
	public ProcedenciaSolicitacaoContato getProcSolicitacaoContato() {
		return procSolicitacaoContato;
	}

	public void setProcSolicitacaoContato(ProcedenciaSolicitacaoContato procSolicitacaoContato) {
		this.procSolicitacaoContato = procSolicitacaoContato;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne
	@JoinColumn(name = "id_item_grupo_apuracao_contato")
	@DinamycReportMethods(name = "Grupo Apuracao")
	@ForeignKey(name = "FK_ITEM_OUTRO_SER_APU_ITEM_GRUP")
	public ItemGrupoApuracaoVlrContSistemas getItemGrupoApuracaoVlrContSistemas() {
		return itemGrupoApuracaoVlrContSistemas;
	}

	public void setItemGrupoApuracaoVlrContSistemas(ItemGrupoApuracaoVlrContSistemas itemGrupoApuracaoVlrContSistemas) {
		this.itemGrupoApuracaoVlrContSistemas = itemGrupoApuracaoVlrContSistemas;
	}

	@Override
	public String toString() {
		// An unsaved entry prints Object's default text; a saved one prints only its id, for
		// example "42".
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemOutrosServicosApuracao)) {
			return false;
		}
		// If either side lacks an id, super.equals is Object identity, so a new entry equals only
		// itself.
		if (getIdentificador() == null || ((ItemOutrosServicosApuracao) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ItemOutrosServicosApuracao castOther = (ItemOutrosServicosApuracao) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved entries hash to 629 and the hash changes once the id is set, so put entries
		// in hash-based sets only after saving.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Each child must have its itemOutrosServicosApuracao set to this entry, since that side holds
	 * the join column. Removing a child from this list deletes its row, because Hibernate tracks
	 * orphans on the collection instance, so changing the list's contents keeps that tracking
	 * while swapping in a new list through the setter does not.
	 */
	@Fetch(value = FetchMode.SELECT)
	@OneToMany(mappedBy = "itemOutrosServicosApuracao", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Outros Servicos")
	public List<ItemOutrosServicosApuracaoVinc> getItemOutrosServicosApuracaoVinc() {
		return itemOutrosServicosApuracaoVinc;
	}

	public void setItemOutrosServicosApuracaoVinc(List<ItemOutrosServicosApuracaoVinc> itemOutrosServicosApuracaoVinc) {
		this.itemOutrosServicosApuracaoVinc = itemOutrosServicosApuracaoVinc;
	}

	/**
	 * An inverse, non-cascaded side: adding or removing here changes nothing in the database until
	 * the RelPessoaContatoVenda side's own field is set and that entity is saved.
	 */
	@OneToMany(mappedBy = "itemOutrosServicosApuracao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Outros Servicos Apur Vinc")
	public List<RelPessoaContatoVenda> getItemOutrosServicosApurVinc() {
		return itemOutrosServicosApurVinc;
	}

	public void setItemOutrosServicosApurVinc(List<RelPessoaContatoVenda> itemOutrosServicosApurVinc) {
		this.itemOutrosServicosApurVinc = itemOutrosServicosApurVinc;
	}

}
