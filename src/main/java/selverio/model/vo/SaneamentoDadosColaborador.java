/*
 * Maps a record that pairs a company with a new company, a TipoColaborador and a
 * TipoEventoEsocial, and owns a list of ItemSaneamentoDadosColaborador rows joined through table
 * SANEAMENTO_DADOS_COLAB_ITEM. Saving or deleting the record cascades to its items. The
 * dataAtualizacao timestamp serves as the optimistic-lock version. Equality and hashing rely only
 * on the generated identificador, and toString prints that id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SANEAMENTO_DADOS_COLABORADOR.
 */
@Entity
@Table(name = "SANEAMENTO_DADOS_COLABORADOR")
@QueryClassFinder(name = "Saneamento Dados Colaborador")
@DinamycReportClass(name = "Saneamento Dados Colaborador")
public class SaneamentoDadosColaborador implements Serializable {

	/**
	 * Assigned from sequence GEN_SANEAMENTO_DADOS_COLABORAD on persist; null marks an unsaved
	 * record.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * Points at the same Empresa entity as empresa but through its own column ID_EMPRESA_NOVA, so
	 * the two links can name different companies.
	 */
	private Empresa empresaNova;
	private TipoColaborador tipoColaborador;
	private TipoEventoEsocial tipoEvento;
	/**
	 * Starts as an empty list, so a new instance returns an empty list rather than null unless the
	 * setter is given null.
	 */
	private List<ItemSaneamentoDadosColaborador> itemSaneamento = new ArrayList<ItemSaneamentoDadosColaborador>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_SANEAMENTO_DADOS_COLABORADOR")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SANEAMENTO_DADOS_COLABORAD")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_SANEAM_DADOS_COLABOR_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA_NOVA")
	@ForeignKey(name = "FK_SAN_DADOS_COLAB_EMPRE_NOVA")
	@DinamycReportMethods(name = "Empresa Nova")
	public Empresa getEmpresaNova() {
		return empresaNova;
	}

	public void setEmpresaNova(Empresa empresaNova) {
		this.empresaNova = empresaNova;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_COLABORADOR")
	@ForeignKey(name = "FK_SAN_DADOS_COLAB_TIPO_COLAB")
	@DinamycReportMethods(name = "Tipo Colaborador")
	public TipoColaborador getTipoColaborador() {
		return tipoColaborador;
	}

	public void setTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_EVENTO")
	@ForeignKey(name = "FK_SAN_DADOS_COLAB_TIPO_EVENTO")
	@DinamycReportMethods(name = "Tipo Evento")
	public TipoEventoEsocial getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(TipoEventoEsocial tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	/**
	 * The items are joined through a separate table, not a foreign key on the item.
	 * CascadeType.ALL carries save, update and delete to the items, and DELETE_ORPHAN deletes an
	 * item once it is removed from this list. Hibernate tracks orphans on the collection instance
	 * it loaded, so a loaded list is best changed in place rather than swapped through the setter.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "SANEAMENTO_DADOS_COLAB_ITEM", joinColumns = {@JoinColumn(name = "ID_SANEAMENTO_DADOS_COLABORADOR")}, inverseJoinColumns = {@JoinColumn(name = "ID_ITEM_SANEAMEN_DADOS_COLABOR")})
	@ForeignKey(name = "FK_SANEAMEN_DADOS_COLAB_ITEM_1", inverseName = "FK_SANEAMEN_DADOS_COLAB_ITEM_2")
	@DinamycReportMethods(name = "Item Saneamento")
	public List<ItemSaneamentoDadosColaborador> getItemSaneamento() {
		return itemSaneamento;
	}

	public void setItemSaneamento(List<ItemSaneamentoDadosColaborador> itemSaneamento) {
		this.itemSaneamento = itemSaneamento;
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

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SaneamentoDadosColaborador)) {
			return false;
		}
		SaneamentoDadosColaborador castOther = (SaneamentoDadosColaborador) other;
		// A record without an id matches nothing; otherwise only the two ids are compared.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash rests on the id alone: 629 while unsaved, 629 plus the Long's hash afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
