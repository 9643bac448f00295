/*
 * Groups the NotaPropriaComercializacaoRural notes issued to one Cliente, mapped through its
 * getters to REINF_CLIENTE_COM_RURAL. The notes collection cascades every operation and removes
 * orphans, so saving or deleting this record saves or deletes its notes. Equality, hashing and
 * toString go by the id taken from sequence GEN_REINF_CLIENTE_COM_RURAL.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table REINF_CLIENTE_COM_RURAL.
 */
@Entity
@Table(name = "REINF_CLIENTE_COM_RURAL")
@QueryClassFinder(name = "Reinf Cliente Comercializacao Rural")
@DinamycReportClass(name = "Reinf Cliente Comercializacao Rural")
public class ReinfClienteComRural implements Serializable {

	private Long identificador;
	private Cliente cliente;
	/**
	 * Starts empty so a new record can take notes at once; each note must also point back here
	 * through its reinfClienteComRural property, since that side owns the foreign key.
	 */
	private List<NotaPropriaComercializacaoRural> notas = new ArrayList<NotaPropriaComercializacaoRural>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_REINF_CLIENTE_COM_RURAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REINF_CLIENTE_COM_RURAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE")
	@ForeignKey(name = "FK_REINF_CLIEN_COM_RURAL_CLIEN")
	@DinamycReportMethods(name = "Cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * With orphanRemoval, a note taken out of this list is deleted at flush; on a loaded record
	 * change the list in place, since Hibernate tracks the collection instance and may reject one
	 * replaced through setNotas.
	 */
	@OneToMany(mappedBy = "reinfClienteComRural", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Notas")
	public List<NotaPropriaComercializacaoRural> getNotas() {
		return notas;
	}

	public void setNotas(List<NotaPropriaComercializacaoRural> notas) {
		this.notas = notas;
	}

	/**
	 * Optimistic-locking timestamp the provider updates on each write.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Reference check first, so an instance equals itself even before it has an id.
		if (this == other) {
			return true;
		}
		if (!(other instanceof ReinfClienteComRural)) {
			return false;
		}
		ReinfClienteComRural castOther = (ReinfClienteComRural) other;
		// A null id on the other side gives false; a null id here against a set one also ends
		// false in EqualsBuilder.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}

	/**
	 * No-argument constructor needed by JPA to build loaded instances.
	 */
	public ReinfClienteComRural() {
	}

	/**
	 * Sets only the client; id, version and an empty notes list stay as in the no-argument
	 * constructor.
	 */
	public ReinfClienteComRural(Cliente cliente) {
		this.cliente = cliente;
	}
}
