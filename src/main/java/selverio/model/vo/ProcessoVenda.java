/*
 * Maps a sales-process row of table processo_venda as a JPA entity with property access, since the
 * mapping annotations sit on the getters. Its only persisted link is the many-to-one unit
 * reference. The quotation and order getters carry @Transient, so JPA neither loads nor stores
 * them, and they hold whatever the setters put there. Identity for equals and hashCode comes from
 * the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "processo_venda")
@QueryClassFinder(name = "Processo Venda")
@DinamycReportClass(name = "Processo Venda")
public class ProcessoVenda {

	private Long identificador;
	private String descricao;
	private UnidadeFatCliente unidadeFatCliente;
	private CotacaoVendas cotacaoVendas;
	private Pedido pedido;

	public ProcessoVenda() {
	}

	/**
	 * The key is drawn from the database sequence GEN_Processo_venda through the generator named
	 * sequence, and it stays null until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_processo_venda")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Processo_venda")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Processo Venda")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Descricao")
	@Column(name = "DESCRICAO", length = 1000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn(name = "id_unidade_fat_cliente")
	@DinamycReportMethods(name = "Unidade Fat. Cliente")
	@ForeignKey(name = "FK_PROCESS_VENDA_UN_FAT_CLI")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	@Transient
	@OneToOne(mappedBy = "processoVenda")
	@DinamycReportMethods(name = "Cotacao Vendas")
	@ForeignKey(name = "FK_PROCESS_VENDA_COT_VENDA")
	public CotacaoVendas getCotacaoVendas() {
		return cotacaoVendas;
	}

	public void setCotacaoVendas(CotacaoVendas cotacaoVendas) {
		this.cotacaoVendas = cotacaoVendas;
	}

	@Transient
	@OneToOne(mappedBy = "processoVenda")
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name = "FK_PROCESS_VENDA_PED")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	/**
	 * With both identifiers set, two instances loaded separately with id 7 are equal; a new
	 * instance with a null id equals only itself.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ProcessoVenda)) {
			return false;
		}
		ProcessoVenda castOther = (ProcessoVenda) other;
		if (castOther == null) {
			return false;
		}
		// unsaved instances have no identifier yet: compare by reference
		if (getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return getIdentificador().equals(castOther.getIdentificador());
	}

	/**
	 * The hash follows the identifier, so it changes when persisting assigns one. An instance
	 * added to a HashSet before saving is not found by its new hash afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
