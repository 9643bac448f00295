/*
 * Maps opcoes_relatorios, a set of report options tied to a GrupoEmpresa: a description, four
 * byte-array columns and the list of OpcoesRelatorioNodo links that connect these options to Nodo
 * records. It is the root of a three-level tree, since saving or deleting it cascades to each
 * OpcoesRelatorioNodo and from there to their parameters. The mapping annotations are on the
 * getters, so Hibernate uses property access throughout, and equals and hashCode depend only on
 * the generated identifier.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "opcoes_relatorios")
@QueryClassFinder(name = "Opcoes Relatorios")
@DinamycReportClass(name = "Opcoes Relatorios")
public class OpcoesRelatorios implements Serializable {

	private Long identificador;
	private GrupoEmpresa grupoEmpresa;
	private String descricao;
	/**
	 * The four byte arrays are basic columns with no Lob or lazy setting, so their whole content
	 * is loaded with every row of this entity.
	 */
	private byte[] subreportCabecalho;
	private byte[] subreportRodape;
	private byte[] subreportLastRodape;
	private byte[] subreportSumario;
	private List<OpcoesRelatorioNodo> nodos = new ArrayList<OpcoesRelatorioNodo>();

	@Id
	@Column(name = "ID_opcoes_relatorios")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_relatorios")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the company may arrive as a proxy that needs an open session to read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_RELATORIOS_GRUPO_EMPR")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}
		
	/**
	 * The getters return the stored arrays themselves, so writing into a returned array alters
	 * this entity's state, and Hibernate sees the change as dirty at flush.
	 */
	@Column(name = "subreport_cabecalho")
	@DinamycReportMethods(name = "Subreport cabecalho")
	public byte[] getSubreportCabecalho() {
		return subreportCabecalho;
	}

	public void setSubreportCabecalho(byte[] subreportCabecalho) {
		this.subreportCabecalho = subreportCabecalho;
	}
		
	@Column(name = "subreport_rodape")
	@DinamycReportMethods(name = "Subreport Rodape")
	public byte[] getSubreportRodape() {
		return subreportRodape;
	}

	public void setSubreportRodape(byte[] subreportRodape) {
		this.subreportRodape = subreportRodape;
	}
		
	@Column(name = "subreport_last_rodape")
	@DinamycReportMethods(name = "Subreport Ultimo Rodape")
	public byte[] getSubreportLastRodape() {
		return subreportLastRodape;
	}

	public void setSubreportLastRodape(byte[] subreportLastRodape) {
		this.subreportLastRodape = subreportLastRodape;
	}
		
	@Column(name = "subreport_sumario")
	@DinamycReportMethods(name = "Subreport sumario")
	public byte[] getSubreportSumario() {
		return subreportSumario;
	}

	public void setSubreportSumario(byte[] subreportSumario) {
		this.subreportSumario = subreportSumario;
	}

	/**
	 * Inverse side of OpcoesRelatorioNodo.opcoesRelatorios: each added element needs that field
	 * pointing back here for its foreign key to be written. Cascade ALL saves new elements with
	 * this entity, and DELETE_ORPHAN deletes any element removed from the list.
	 */
	@OneToMany(mappedBy = "opcoesRelatorios")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Recursos/Relatorios")
	public List<OpcoesRelatorioNodo> getNodos() {
		return nodos;
	}

	/**
	 * Prefer editing the returned list on a loaded entity; swapping in a new list object conflicts
	 * with Hibernate's tracking of the orphan-removal collection.
	 */
	public void setNodos(List<OpcoesRelatorioNodo> nodos) {
		this.nodos = nodos;
	}

	public boolean equals(Object other) {
		if (!(other instanceof OpcoesRelatorios))
			return false;
		OpcoesRelatorios castOther = (OpcoesRelatorios) other;

		if (castOther == null)
			return false;

		// A null identifier on both sides counts as equal, so two new OpcoesRelatorios are
		// interchangeable in sets and maps until inserted.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * Besides the identifier, this is the only property marked with QueryFieldsFinder.
	 */
	@Column(name = "Descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
