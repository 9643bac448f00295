/*
 * Entity that links one Cliente to a list of NotaPropriaAquisicaoProdRural records, stored in
 * ESOC_CLIENTE_PRODUCAO_RURAL. The notes are owned in full: persisting, updating or deleting this
 * row cascades to them, and a note dropped from the list is deleted as an orphan, while the
 * foreign key itself lives on the note side. A timestamp version column guards concurrent updates.
 * equals and hashCode depend only on the generated id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Cliente Producao Rural.
 */
@Entity
@Table(name = "ESOC_CLIENTE_PRODUCAO_RURAL")
@QueryClassFinder(name = "Esoc Cliente Producao Rural")
@DinamycReportClass(name = "Esoc Cliente Producao Rural")
public class EsocClienteProducaoRural implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Cliente cliente;
	private List<NotaPropriaAquisicaoProdRural> notas = new ArrayList<NotaPropriaAquisicaoProdRural>();

	/**
	 * No-argument constructor needed by JPA to instantiate the entity when loading rows.
	 */
	public EsocClienteProducaoRural() {
	}

	/**
	 * Sets only the client; id and version stay null and notas stays empty until filled and
	 * persisted.
	 */
	public EsocClienteProducaoRural(Cliente cliente) {
		this.cliente = cliente;
	}

	@Id
	@Column(name = "ID_ESOC_CLIENTE_PRODUCAO_RURAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_CLIENTE_PRODUCAO_RURAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cliente.class)
	@JoinColumn(name = "ID_CLIENTE")
	@ForeignKey(name = "FK_ESOC_CLIEN_PROD_RURAL_CLIEN")
	@DinamycReportMethods(name = "Cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * mappedBy points at the note's esocClienteProducaoRural, so each note must reference this row
	 * for the link to be written. With ALL plus DELETE_ORPHAN, saving this entity saves its notes
	 * and removing a note from the list deletes that note's row at flush.
	 */
	@OneToMany(mappedBy = "esocClienteProducaoRural", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas")
	public List<NotaPropriaAquisicaoProdRural> getNotas() {
		return notas;
	}

	/**
	 * With delete-orphan, Hibernate tracks the collection instance it loaded; on a loaded entity,
	 * modify the list returned by getNotas in place, because handing in a new list makes Hibernate
	 * reject the flush.
	 */
	public void setNotas(List<NotaPropriaAquisicaoProdRural> notas) {
		this.notas = notas;
	}

	@Override
	public String toString() {
		// For id 7 this prints "Esoc Cliente Producao Rural: 7"; with no id yet it uses Object's
		// default text.
		return identificador == null ? super.toString() : "Esoc Cliente Producao Rural: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocClienteProducaoRural)) {
			return false;
		}
		EsocClienteProducaoRural castOther = (EsocClienteProducaoRural) other;
		// Checking both ids keeps the result the same whichever instance equals is called on.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Seed 17 times 37 plus the Long's hash: id 7 gives 636, and a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
