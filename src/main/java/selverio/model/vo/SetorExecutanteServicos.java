/*
 * Maps SETOR_EXECUTANTE_SERVICOS as a JPA entity that links a SetorExecutante, a Fornecedor and a
 * PlanoManutencaoAtivo, and holds a list of PreServicoProcedimento children. All three references
 * are lazy many-to-one joins, while the children are saved and deleted together with this row
 * through Hibernate cascades. Unlike SetorExecutante, equals and hashCode use the linked sector
 * rather than the generated id, so they depend on that reference being set.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * Because equality follows the sector, a hash-based Set of these rows keeps at most one per
 * sector: adding two rows that both point to sector id 5 leaves a single entry.
 */
@Entity
@Table(name = "SETOR_EXECUTANTE_SERVICOS")
@QueryClassFinder(name = "Setor Executante Servico")
@DinamycReportClass(name = "Setor Executante Servico")
public class SetorExecutanteServicos implements Serializable {

	private Long identificador;
	/**
	 * DATA_CADASTRO is NOT NULL and nothing in this class fills it, so callers must set it before
	 * the row is saved; only the date part is stored.
	 */
	private Date dataCadastro;
	private SetorExecutante setorExecutante;
	private Fornecedor fornecedor;
	/**
	 * A new instance starts with an empty list rather than null, so callers can add children
	 * before the first save.
	 */
	private List<PreServicoProcedimento> preServicoProcedimentos = new ArrayList<PreServicoProcedimento>();
	private PlanoManutencaoAtivo planoManutencaoAtivo;

	public SetorExecutanteServicos() {
	}

	@Id
	@Column(name = "ID_SETOR_EXECUTANTE_SERVICOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SETOR_EXECUTANTE_SERVICOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Lazy like the other references; toString reads its description, so calling toString here
	 * also needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SETOR_EXECUTANTE")
	@DinamycReportMethods(name = "Setor Executante")
	@ForeignKey(name="FK_SETOR_EXEC_SERV_SET_EXE")
	public SetorExecutante getSetorExecutante() {
		return setorExecutante;
	}

	public void setSetorExecutante(SetorExecutante setorExecutante) {
		this.setorExecutante = setorExecutante;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORNECEDOR")
	@DinamycReportMethods(name = "Fornecedor")
	@ForeignKey(name="FK_SETOR_EXECUTANTE_SERV_FORNEC")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * mappedBy puts the foreign key on PreServicoProcedimento.setorExecutanteServicos, so a child
	 * added to this list is linked in the database only if that field is set on the child too.
	 * CascadeType.ALL saves and deletes the children with this row, DELETE_ORPHAN deletes a child
	 * removed from the list, and FetchMode.SELECT loads the list with its own query on first
	 * access.
	 */
	@OneToMany(mappedBy="setorExecutanteServicos", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Pre Servico Procedimentos")
	public List<PreServicoProcedimento> getPreServicoProcedimentos() {
		return preServicoProcedimentos;
	}

	public void setPreServicoProcedimentos(List<PreServicoProcedimento> preServicoProcedimentos) {
		this.preServicoProcedimentos = preServicoProcedimentos;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO")
	@DinamycReportMethods(name = "Plano Manutencao")
	@ForeignKey(name="FK_SETOR_EXECUTANTE_SERV_PLAN")
	public PlanoManutencaoAtivo getPlanoManutencaoAtivo() {
		return planoManutencaoAtivo;
	}

	public void setPlanoManutencaoAtivo(PlanoManutencaoAtivo planoManutencaoAtivo) {
		this.planoManutencaoAtivo = planoManutencaoAtivo;
	}

	@Override
	public String toString() {
		// Returns an empty string when no sector is set, and may touch a lazy proxy outside a
		// session.
		return setorExecutante == null ? "" : setorExecutante.getDescricao();
	}

	/**
	 * Equality follows the linked sector, not this row's id: two rows for the same sector are
	 * equal, and an instance with no sector equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof SetorExecutanteServicos))
			return false;
		SetorExecutanteServicos castOther = (SetorExecutanteServicos) other;
		if (castOther == null || setorExecutante == null)
			return false;
		// Delegates to SetorExecutante.equals, which compares ids: two rows whose sectors both
		// have id 7 are equal even when the sectors are different objects, and a null sector on
		// the other side gives false because SetorExecutante.equals rejects anything that is not a
		// SetorExecutante.
		return setorExecutante.equals(castOther.getSetorExecutante());
	}

	@Override
	public int hashCode() {
		// The hash uses the sector, as equals does, so equal objects have equal hashes.
		return new HashCodeBuilder().append(setorExecutante).toHashCode();
	}

}
